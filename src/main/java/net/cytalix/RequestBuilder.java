package net.cytalix;

import app.request.RequestParams;

import p.c0;

/**
 * Turns RequestParams into a ready request; implementations may throw.
 */
public interface RequestBuilder {
    c0 request(RequestParams requestParams) throws Exception;
}
