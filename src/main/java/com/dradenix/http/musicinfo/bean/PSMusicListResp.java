/*
 * Reply for a container's audio list: data carries the description and the audios, and each level
 * can be written out with Java serialization.
 */
package com.dradenix.http.musicinfo.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The songs of one album (container): its description and its audios in play order.
 */
public class PSMusicListResp extends MJBaseRespRc implements Serializable {
    public Data data;

    /**
     * Data implements Serializable itself because serializing the reply fails with
     * NotSerializableException on any member that does not; ArrayList already does.
     */
    public static class Data implements Serializable {
        public String desc;
        public ArrayList<Audio> audios;
    }

    /**
     * Audio needs Serializable too, so the list inside Data can be serialized; each Audio can also
     * be serialized alone.
     */
    public static class Audio implements Serializable {
        public String id;
        public String name;
        public String author;
        public String summary;
        public String icon;
        public String url;
        /** Length in seconds. */
        public int len;
        /** 0 when the song is plain, otherwise it comes encrypted with secret as its key. */
        public int isSecret;
        public String secret;
        /** Not sent by the server: the album the list was requested for. */
        public String albumId;
        /** Not sent by the server: 0 idle, 1 downloading, 2 playing, 3 current but not playing. */
        public int playState;
    }
}
