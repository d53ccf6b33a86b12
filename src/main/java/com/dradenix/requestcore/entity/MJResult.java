/*
 * Status result read from JSON keys code, msg and desc; it succeeds only when code is 0.
 */
package com.dradenix.requestcore.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MJResult extends IResult {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("desc")
    private String desc = "";

    public MJResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean OK() {
        return code == OK_STATUS_CODE;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        // desc wins when non-empty; a null or empty desc falls back to msg, so desc "" and msg
        // "busy" yield "busy".
        if(TextUtils.isEmpty(desc)){
            return msg;
        }
        return desc;
    }
}
