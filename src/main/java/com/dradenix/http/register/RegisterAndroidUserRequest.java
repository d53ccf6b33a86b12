/*
 * Registers the device by sending the previous channel, the current channel and the old-user flag
 * as signed JSON, and reads the reply as RegisterResp.
 */
package com.dradenix.http.register;

import com.dradenix.http.register.entity.RegisterResp;

import app.register.DeviceIDManager;
import app.request.TextRequest;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;
import app.weather.sign.DefaultParamSigner;

/**
 * 设备注册：服务端分配udid（及uaid、原始pid）
 */
public class RegisterAndroidUserRequest extends TextRequest<RegisterResp> {
	private static final String PATH = "http://register.acme-one.example/weather/RegisterAndroidUser";

	public RegisterAndroidUserRequest(String preChannel, String channel) {
		super(PATH);
		addKeyValue("pre_channel", preChannel);
		addKeyValue("channel", channel);
		// The flag is read from DeviceIDManager when the request is built, so a request built
		// early sends the value from that moment.
		addKeyValue("old_user", DeviceIDManager.INSTANCE.getOldUserFlag());
	}

	@Override
	public RequestBuilder method() {
		return new JsonRequestBuilder(new DefaultParamSigner());
	}
}
