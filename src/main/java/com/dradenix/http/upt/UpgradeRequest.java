/*
 * Fetches the dynamic configuration, including upgrade info, from the conf path on the tent host,
 * with JSON bodies signed by the default signer.
 */
package com.dradenix.http.upt;

import com.dradenix.http.upt.bean.DynamicConfigResp;

import app.request.TextRequest;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;
import app.weather.sign.DefaultParamSigner;

public class UpgradeRequest extends TextRequest<DynamicConfigResp> {
	private static final String PATH = "https://em.api.example/em-server/conf";

	public UpgradeRequest() {
		super(PATH);
	}

	@Override
	public RequestBuilder method() {
		return new JsonRequestBuilder(new DefaultParamSigner());
	}
}
