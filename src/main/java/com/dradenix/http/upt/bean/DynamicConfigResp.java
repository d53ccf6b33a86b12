/*
 * Holds the config reply: a description and the upgrade details under upgradeAnd, parsed as
 * UpdateInfoResp.
 */
package com.dradenix.http.upt.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;

public class DynamicConfigResp extends MJBaseRespRc {
    public Data data;

    public static class Data implements Serializable{
        public String desc;
        public UpdateInfoResp upgradeAnd;
    }
}
