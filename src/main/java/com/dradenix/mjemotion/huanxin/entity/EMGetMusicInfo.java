/*
 * Carries a server reply about a shared song: a result code, the song, and the user it concerns.
 * Song is a nested serializable holder for the name, id and album id.
 */
package com.dradenix.mjemotion.huanxin.entity;

import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.io.Serializable;

/**
 * 返回的用于表示和歌内容的实体类
 */

public class EMGetMusicInfo implements Serializable {
    /**
     * 服务器返回结果
     */
    public int resultcode;
    /**
     * 一起听的歌的信息
     */
    public Song song;
    /**
     * 被推荐的人的基本信息
     */
    public HxUserInfo toUser;

    /**
     * Because the class is static, it serializes without any outer instance.
     */
    public static class Song implements Serializable{
        /**
         * 歌曲名称
         */
        public String name;
        /**
         * 歌曲id
         */
        public String id;
        /**
         * 歌曲专辑id
         */
        public String groupid;
    }
}
