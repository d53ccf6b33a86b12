/*
 * Uploads a map of device details, built by the caller, as one signed JSON request whose reply is
 * only the base response.
 */
package com.dradenix.http.register;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.Map;

import app.request.TextRequest;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;
import app.weather.sign.DefaultParamSigner;

/**
 * 上报设备扩展信息（各类设备标识、安装来源、构建信息）
 */
public class WeatherRegAndroidInfo extends TextRequest<MJBaseRespRc> {
	private static final String PATH = "http://register.acme-one.example/weather/RegAndroidInfo";

	public WeatherRegAndroidInfo(Map<String, String> params) {
		super(PATH);
		// Every entry becomes one pair, in the map's iteration order. An empty map adds nothing,
		// and a null map throws NullPointerException here.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			addKeyValue(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public RequestBuilder method() {
		return new JsonRequestBuilder(new DefaultParamSigner());
	}
}
