/*
 * Holds the tent configuration reply: titled, typed groups of source strings plus a person
 * profile, reusing the user type from the seats response.
 */
package com.dradenix.http.tent.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.List;

public class TentConfigInfoResp extends MJBaseRespRc implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public List<Source> sources;
        public TentSeatsInfoResp.TentUserInfo person;
    }

    public static class Source implements Serializable {
        public String title;
        public String type;
        public List<String> sourceInfos;
    }
}
