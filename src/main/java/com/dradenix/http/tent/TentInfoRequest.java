/*
 * Requests a tent's seats from the tentSeat path with type 1; the constructor's seatId argument is
 * sent under the key size.
 */
package com.dradenix.http.tent;

import com.dradenix.http.tent.bean.TentSeatsInfoResp;

public class TentInfoRequest extends MJTentBaseRequest<TentSeatsInfoResp> {
	private final static String PATH = "tentSeat";

	public TentInfoRequest(int tentid,int seatId) {
		super(PATH);
		addKeyValue("type", 1);
		addKeyValue("tentId", tentid);
		addKeyValue("size", seatId);
	}
}
