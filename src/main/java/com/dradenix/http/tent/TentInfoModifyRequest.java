/*
 * Sends a tent edit to the tent path, fixing type to 2 and passing the tent id and its custom JSON
 * as given.
 */
package com.dradenix.http.tent;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/***
 * 我的营帐修改
 */
public class TentInfoModifyRequest extends MJTentBaseRequest<MJBaseRespRc> {
	private final static String PATH = "tent";

	public TentInfoModifyRequest(String tentId,String tentInfo) {
		super(PATH);
		addKeyValue("type", 2);
		addKeyValue("tentId", tentId);//营帐ID
		addKeyValue("tentInfo", tentInfo);//营帐自定义JSON
	}

}
