/*
 * Builds a text request to a fixed endpoint with a single appId parameter and reads the reply as
 * JsPermissionReturnData. method() hands the parameters to a JsonRequestBuilder that carries a
 * DefaultParamSigner.
 */
package com.dradenix.http.h5;

import app.request.TextRequest;
import app.weather.sign.DefaultParamSigner;
import net.cytalix.JsonRequestBuilder;
import net.cytalix.RequestBuilder;

/**
 * Asks which JS bridge handlers the H5 page of an appId may call.
 */
public class PermisionRequest extends TextRequest<JsPermissionReturnData> {
    private static final String PATH = "https://h5.sample-app.example/json/jssdk/permission";

    public PermisionRequest(String appId) {
        super(PATH);
        addKeyValue("appId", appId);
    }

    @Override
    public RequestBuilder method() {
        return new JsonRequestBuilder(new DefaultParamSigner());
    }
}
