/*
 * Base for user-center requests: each subclass passes a path that is joined to HOST with one
 * slash.
 */
package com.dradenix.http.usercenter;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import app.request.TextRequest;

/**
 * Description: UCenter基础请求
 */
public abstract class UGCBaseRequest<M extends MJBaseRespRc> extends TextRequest<M> {
	private static final String HOST = "https://uc.api.service.example/mapi";

	public UGCBaseRequest(String path) {
		super(HOST + "/" + path);
	}
}
