/*
 * Has the same shape as the JS permission request but extends StreamRequest, so the response is
 * left as a stream for the caller. pageId is added as an int and md5 is sent as given, even when
 * it is empty.
 */
package com.dradenix.http.musicinfo;

import app.request.StreamRequest;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;
import app.weather.sign.DefaultParamSigner;

/**
 * 获取页面的音乐容器列表；返回FlatBuffers的Rsp（数据为Layer），以流的形式交给调用方解析
 */
public class PSAudioContainerRequest extends StreamRequest {
	private static final String PATH = "https://em.api.example/em-server/audio/containers";

	/**
	 * @param pageId 页面id
	 * @param md5    本地已有数据的md5，没有时传空串
	 */
	public PSAudioContainerRequest(int pageId, String md5) {
		super(PATH);
		addKeyValue("pageId", pageId);
		addKeyValue("md5", md5);
	}

	@Override
	public RequestBuilder method() {
		return new JsonRequestBuilder(new DefaultParamSigner());
	}
}
