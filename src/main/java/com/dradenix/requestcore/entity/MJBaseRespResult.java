/*
 * Response holding its status in a nested "result" object; when that is absent, an MJResult with
 * code 601 and "no result" is returned.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 实体类的基类，方便判断该实体类是否有效
 */
public class MJBaseRespResult extends AbsBaseEntity<MJResult> {

    @SerializedName("result")
    private MJResult result;

    @Override
    public MJResult createResultInstance() {
        if (result != null) return result;
        return new MJResult(601, "no result");
    }
}
