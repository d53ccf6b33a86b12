/*
 * Holds the seat status reply: a person profile of the shared seat user type and an integer field
 * emptyTendId.
 */
package com.dradenix.http.tent.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;

public class TentSeatStatusResp extends MJBaseRespRc implements Serializable{
    public Data data;
    public static class Data implements Serializable{
        public TentSeatsInfoResp.TentUserInfo person;
        public int emptyTendId;
    }
}
