/*
 * Serializable request fields. focus() turns the int focus into a flag that is true only when it
 * equals 1.
 */
package com.dradenix.camera.model;

import java.io.Serializable;
import java.util.List;

public class Param implements Serializable {
    public int focus;

    public int upload_type;
    public int pic_num;
    public List<String> focus_list;
    public List<String> photograph;
    // 是否是文章请求
    public boolean isPublishArticle;
    public double compress;
    // 时候来自于页面发表页面
    public boolean fromPublishPage;

    public boolean focus() {
        return focus == 1;
    }
}
