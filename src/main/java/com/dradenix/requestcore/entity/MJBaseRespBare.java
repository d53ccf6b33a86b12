/*
 * Response with code and msg at the JSON top level; its result is an MJResult built from those
 * parsed fields.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 实体类的基类，方便判断该实体类是否有效
 */
public class MJBaseRespBare extends AbsBaseEntity<MJResult> {

    @SerializedName("msg")
    private String msg = "";
    @SerializedName("code")
    private int code;

    @Override
    public MJResult createResultInstance() {
        return new MJResult(code, msg);
    }
}
