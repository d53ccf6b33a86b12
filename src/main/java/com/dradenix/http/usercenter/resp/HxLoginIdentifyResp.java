/*
 * Response type extending MJBaseRespRc with a nested Data payload; both are Serializable, so the
 * response and its payload can be serialized together.
 */
package com.dradenix.http.usercenter.resp;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;

public class HxLoginIdentifyResp extends MJBaseRespRc implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        /**
         * Strings start as "" rather than null, and sex starts at 0, so unfilled fields still read
         * as those defaults.
         */
        public int sex = 0;

        public String phone = "";

        public String name = "";

        public String hx = "";

        public String sign = "";

        public String face = "";

        public long tokenExpireTm;

        /**
         * Quotes each string and prints the numbers bare, e.g. Data{sex=0, phone='', name='',
         * hx='', sign='', face='', tokenExpireTm=0}.
         */
        @Override
        public String toString() {
        	StringBuilder r = new StringBuilder();
        	r.append("Data{");
        	r.append("sex=").append(this.sex);
        	r.append(", phone='").append(this.phone).append('\'');
        	r.append(", name='").append(this.name).append('\'');
        	r.append(", hx='").append(this.hx).append('\'');
        	r.append(", sign='").append(this.sign).append('\'');
        	r.append(", face='").append(this.face).append('\'');
        	r.append(", tokenExpireTm=").append(this.tokenExpireTm);
        	r.append('}');
        	return r.toString();
        }
    }
}
