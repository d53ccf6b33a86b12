/*
 * A plain bean: every field has a getter and setter with no checks, and the no-argument
 * constructor leaves objects null and numbers at 0. Being Serializable, a Music object can be
 * passed whole through a Bundle or Intent extra, since every field is a String, a boxed Long or a
 * primitive.
 */
package com.dradenix.mjmusicplaymodule.model;

import java.io.Serializable;

/**
 * 播放列表中的歌曲，对应表 PianShiMusicListInfo；字段顺序与 MusicDao.Properties 一致。
 * type 2 plays only from a downloaded cache file, type 1 streams; secret is the decryption key of
 * an encrypted download.
 */
public class Music implements Serializable {
    /**
     * Boxed, so unlike the other numbers it can be null, for a song that has no row yet.
     */
    private Long id;
    /**
     * The class comment gives the meaning of 1 and 2; the empty constructor leaves 0.
     */
    private int type;
    private String songId;
    private String title;
    private String artist;
    private String album;
    private String albumId;
    /**
     * CoverLoader shows a cover only when this names an existing local file.
     */
    private String coverPath;
    private long duration;
    private String path;
    private String fileName;
    private long fileSize;
    /**
     * Serialized along with the other fields wherever a Music object is sent.
     */
    private String secret;

    /**
     * Leaves every field at its default: null for objects, 0 for type, duration and fileSize.
     */
    public Music() {
    }

    /**
     * Arguments follow the field order; swapping two String arguments still compiles and puts
     * values in the wrong fields.
     */
    public Music(Long id, int type, String songId, String title, String artist, String album,
                 String albumId, String coverPath, long duration, String path, String fileName,
                 long fileSize, String secret) {
        this.id = id;
        this.type = type;
        this.songId = songId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.coverPath = coverPath;
        this.duration = duration;
        this.path = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.secret = secret;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
