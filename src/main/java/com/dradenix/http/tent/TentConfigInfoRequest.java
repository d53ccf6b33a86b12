/*
 * Builds the tent configuration request, sending the caller's type and status unchanged as
 * parameters to the shared tent path.
 */
package com.dradenix.http.tent;

import com.dradenix.http.tent.bean.TentConfigInfoResp;

/**
 * 公共配置
 */
public class TentConfigInfoRequest extends MJTentBaseRequest<TentConfigInfoResp> {
	private final static String PATH = "tent";

	public TentConfigInfoRequest(int type, int status) {
		super(PATH);
		addKeyValue("type", type);
		addKeyValue("status", status);
	}
}
