/*
 * Response type adding a Serializable Data payload with an hx string that defaults to "" and a
 * desc string.
 */
package com.dradenix.http.usercenter.resp;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class HxUserInfoTmp extends MJBaseRespRc implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String hx = "";
        public String desc;
    }
}
