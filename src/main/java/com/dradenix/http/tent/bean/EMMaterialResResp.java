/*
 * Holds the material resource reply: an isUpdate flag and one resource entry carrying its hash,
 * URL, id and download progress and status.
 */
package com.dradenix.http.tent.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;

public class EMMaterialResResp extends MJBaseRespRc {
    public Data data;
    public static class Data implements Serializable{
        public int isUpdate;
        public EMMaterialResBean sourceInfo;
    }

    public static class EMMaterialResBean implements Serializable{
        public int downloadProgress;
        public int downloadStatus;
        public String sourceMd5;
        public String sourceUrl;
        public String id;
    }

}
