/*
 * Posts a terminal sync that adds no parameters of its own and expects only the base response. As
 * with the other requests here, the body is JSON signed by DefaultParamSigner.
 */
package com.dradenix.http.pc;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import app.request.TextRequest;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;
import app.weather.sign.DefaultParamSigner;

/**
 * 同步推送终端信息：推送client id随公参token上送
 */
public class SyncTerminalRequest extends TextRequest<MJBaseRespRc> {
	private static final String PATH = "https://pc.sample-app.example/json/terminal/sync";

	public SyncTerminalRequest() {
		super(PATH);
	}

	@Override
	public RequestBuilder method() {
		return new JsonRequestBuilder(new DefaultParamSigner());
	}
}
