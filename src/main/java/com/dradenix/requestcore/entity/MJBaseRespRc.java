/*
 * Response holding its status in a nested "rc" object; when that is absent, an MJRc with code 601
 * and "no rc" is returned.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 实体类的基类，方便判断该实体类是否有效
 */
public class MJBaseRespRc extends AbsBaseEntity<MJRc> {

    @SerializedName("rc")
    private MJRc rc;

    @Override
    public MJRc createResultInstance() {
        if (rc != null) return rc;
        return new MJRc(601, "no rc");
    }
}
