/*
 * Requests the audio list of one container. The container id is the only parameter, the body goes
 * out as JSON signed by DefaultParamSigner, and the reply is read as PSMusicListResp.
 */
package com.dradenix.http.musicinfo;

import com.dradenix.http.musicinfo.bean.PSMusicListResp;

import app.request.TextRequest;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;
import app.weather.sign.DefaultParamSigner;

/**
 * 获取容器（专辑）内的音乐列表
 */
public class PSAudioDetailRequest extends TextRequest<PSMusicListResp> {
	private static final String PATH = "https://em.api.example/em-server/audio/list";

	public PSAudioDetailRequest(String containerId) {
		super(PATH);
		addKeyValue("containerId", containerId);
	}

	@Override
	public RequestBuilder method() {
		// A new builder and signer are made on every call of method().
		return new JsonRequestBuilder(new DefaultParamSigner());
	}
}
