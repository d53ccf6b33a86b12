/*
 * Turns a RequestParams into an OkHttp Request; each implementation picks the method, body and
 * headers.
 */
package net.cytalix;

import app.request.RequestParams;

import okhttp3.Request;

public interface RequestBuilder {
    Request request(RequestParams requestParams) throws Exception;
}
