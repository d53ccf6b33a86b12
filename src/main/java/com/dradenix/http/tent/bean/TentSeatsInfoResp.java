/*
 * Holds the seat list reply, where each seat pairs a tent id and build time with an occupant. The
 * occupant type is also reused by the config and status replies.
 */
package com.dradenix.http.tent.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.List;

public class TentSeatsInfoResp extends MJBaseRespRc implements Serializable{
    public Data data;
    public static class Data implements Serializable{
        public List<TentSeat> seats;
    }
    public static class TentSeat implements Serializable{
        public TentUserInfo tentUser;
        public int tentId;
        public long buildTime;
    }
    public static class TentUserInfo implements Serializable{
        public String base;
        public String snsId;
        public int status;
        public int sex;
        public String hx;
        /**
         * Starts as offline until a value is assigned.
         */
        public String hxUserStatus = "offline";
        public int seatNum;
    }
}
