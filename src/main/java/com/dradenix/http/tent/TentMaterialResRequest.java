/*
 * Asks the tentSeat path, with type 3, for the material resource list.
 */
package com.dradenix.http.tent;

import android.text.TextUtils;

import com.dradenix.http.tent.bean.EMMaterialResResp;

/**
 * 获取素材列表
 */
public class TentMaterialResRequest extends MJTentBaseRequest<EMMaterialResResp> {
	private final static String PATH = "tentSeat";

	public TentMaterialResRequest(String sourceMd5) {
		super(PATH);
		addKeyValue("type", 3);
		// A null or empty hash leaves sourceMd5 out entirely rather than sending a blank value.
		if (!TextUtils.isEmpty(sourceMd5)) {
			addKeyValue("sourceMd5",sourceMd5);
		}
	}
}
