/*
 * Queries seat status for one tent on the tentSeat path, using type 2 and the tent id as a string.
 */
package com.dradenix.http.tent;

import com.dradenix.http.tent.bean.TentSeatStatusResp;

public class TentSeatStatusRequest extends MJTentBaseRequest<TentSeatStatusResp> {
	private final static String PATH = "tentSeat";

	public TentSeatStatusRequest(String tentid) {
		super(PATH);
		addKeyValue("type", 2);
		addKeyValue("tentId", tentid);
	}
}
