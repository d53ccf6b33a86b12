/*
 * Serializable holder for share content. A title, description, link, type and two image URLs are
 * private and reached through getters and setters. A button id array, the wx_ image, user name and
 * path strings, and a project tag are public fields. The accessors only store and return
 * references, with no checks.
 */
package com.dradenix.webview.data;

import java.io.Serializable;

public class WebShareData implements Serializable {

    /**
     * A fixed serial version lets stored instances still deserialize after a recompile, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public int[] buttons;
    private String app_img_url;
    private String app_big_img_url;
    private String app_desc;
    private String app_title;
    private String app_link;
    private String type;

    /**
     * These fields are read and written directly, without accessors.
     */
    public String wx_moments_img_url;
    public String wx_mini_img_url;
    public String wx_mini_username;
    public String wx_mini_path;
    public String project;


    public String getApp_big_img_url() {
        return app_big_img_url;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getApp_title() {
        return app_title;
    }

    public String getType() {
        return type;
    }

    public void setApp_big_img_url(String app_big_img_url) {
        this.app_big_img_url = app_big_img_url;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public void setApp_img_url(String app_img_url) {
        this.app_img_url = app_img_url;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
