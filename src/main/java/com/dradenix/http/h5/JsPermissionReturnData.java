/*
 * Response body for the JS bridge permission request. result holds one list of allowed handler
 * names per group, and user holds the user's id. A field the parser does not fill keeps Java's
 * default of null.
 */
package com.dradenix.http.h5;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.ArrayList;

/**
 * The JS bridge handler names that one H5 appId may call, by group, and the user's id.
 */
public class JsPermissionReturnData extends MJBaseRespRc {
    public JsPermissionData result;
    public String user;

    /**
     * Each list names the handlers allowed in one group; an unfilled group is null, not an empty
     * list.
     */
    public static class JsPermissionData {
        public ArrayList<String> JsMojiBase;
        public ArrayList<String> JsMojiShare;
        public ArrayList<String> JsMojiShowPage;
        public ArrayList<String> JsMojiClearStorage;
        public ArrayList<String> JsMojiDownloadBase;
        public ArrayList<String> JsMojiTitlebar;
        public ArrayList<String> JsMojiMediaInfo;
        public ArrayList<String> JsMojiOpenApp;
        public ArrayList<String> JsStatistics;
        public ArrayList<String> JsMojiTxGame;
        public ArrayList<String> JsMojiSecret;
    }
}
