/*
 * Describes one upgrade offer: its download URL and version code plus text, banner and display
 * settings for the prompt.
 */
package com.dradenix.http.upt.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import app.util.text.TextFormatter;

public class UpdateInfoResp extends MJBaseRespRc{
    /**
     * String fields start empty rather than null, so reads before a value is set need no null
     * check.
     */
    public String url = "";
    public String id = "";
    public long code;
    /**
     * The name starts with the id and an underscore, and the helper appends the code and .apk
     * after it.
     */
    public String getAPKName() {
        return TextFormatter.appendLongAndString(new StringBuilder().append(id).append("_"), code, ".apk");
    }
    public String server_id = "";
    public String file_sign = "";
    public String is_gray = "";
    public String is_show = "";
    public String title = "";
    public String content = "";
    public String btn_desc = "";
    public String banner_url = "";
    public int alert_type;
    public int banner_height;
    public int banner_width;
    public int is_show_close;
    public int limit;
    public int show_once;
    public int time_interval;
}
