/*
 * Base for the tent endpoints: each subclass passes only a path segment, which is joined under the
 * fixed host.
 */
package com.dradenix.http.tent;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import app.request.TextRequest;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;
import app.weather.sign.DefaultParamSigner;
import app.util.text.TextFormatter;

public abstract class MJTentBaseRequest<M extends MJBaseRespRc> extends
		TextRequest<M> {
	
	private static final String HOST = "https://em.api.example/em-server";

	public MJTentBaseRequest(final String path) {
		super(TextFormatter.concatStrings(HOST + "/", path));
	}

	@Override
	public RequestBuilder method() {
		return new JsonRequestBuilder(new DefaultParamSigner());
	}
}
