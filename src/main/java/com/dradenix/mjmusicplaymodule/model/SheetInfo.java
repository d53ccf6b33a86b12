/*
 * Serializable holder for a sheet's three music strings, cover URL, title and type. Access is only
 * through plain getters and setters, with no checks or derived values, so every field stays null
 * until it is set. Because it is Serializable, an instance can be passed wherever Java
 * serialization is used.
 */
package com.dradenix.mjmusicplaymodule.model;

import java.io.Serializable;

public class SheetInfo implements Serializable {
    /**
     * The three music fields are independent strings; nothing ties them to an order or requires
     * any of them to be set.
     */
    private String music1;
    private String music2;
    private String music3;
    private String coverUrl;
    private String title;
    private String type;

    public String getMusic1() {
        return music1;
    }

    public void setMusic1(String music1) {
        this.music1 = music1;
    }

    public String getMusic2() {
        return music2;
    }

    public void setMusic2(String music2) {
        this.music2 = music2;
    }

    public String getMusic3() {
        return music3;
    }

    public void setMusic3(String music3) {
        this.music3 = music3;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
