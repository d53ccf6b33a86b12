/*
 * Exposes methods to page JavaScript that return device data as JSON strings and collect share
 * content into public fields for native share code to read. Pages set these fields through
 * setShareContent or setDefaultShareContent. setShareContent then fires the back callback so its
 * listener can react, and reset clears the fields between pages. selectArgsFunction only reports
 * whether all five share values were supplied, through isOk and the jsBack callback registered
 * with setCallBack.
 */
package com.dradenix.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import app.log.LogReporter;
import app.webview.jsbridge.ResponseCallback;
import app.webview.callback.ActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {
    private static final String TAG = "JsInterface";
    public int[] buttons;
    public String project;
    public String mTitle;
    public String mDes;
    public String mLink;
    public String mImgUrl;
    public String mBigImgUrl;
    public String mShareType;
    public String wx_mini_username;
    public String wx_mini_path;
    public String wx_mini_img_url;
    public String wx_moments_img_url;
    /**
     * False until selectArgsFunction runs; after that it is true only if all five of its arguments
     * were non-null.
     */
    public Boolean isOk;
    private ActionCallback jsBack;
    public ActionCallback back;

    public JsInterface() {
        this.isOk = false;
    }


    /**
     * Returns a JSON object with the device ids under the key devideId. On a JSON error it returns
     * whatever was put before the failure, possibly {}.
     */
    @JavascriptInterface
    public String getDeviceId() {
        String deviceId = "";
        JSONObject jsonObject = new JSONObject();
        try {
            deviceId = DeviceTool.getDeviceIds(AppDelegate.getAppContext());
            jsonObject.put("devideId", deviceId);
        } catch (JSONException e) {
            LogReporter.errorWithStack(TAG, e);
        }

        return jsonObject.toString();
    }

    /**
     * Always reports code 1, with the stored app version as msg, or an empty string if no version
     * was saved.
     */
    @JavascriptInterface
    public String androidEdition() {

        JSONObject jsonObject = new JSONObject();
        String versionString = new ProcessPrefer().getString(ProcessPrefer.KeyConstant.VERSION, "");
        try {
            jsonObject.put("code", 1);
            jsonObject.put("msg", versionString);
        } catch (JSONException e) {
            LogReporter.errorWithStack(TAG, e);
        }
        return jsonObject.toString();
    }


    @JavascriptInterface
    public String getCurrentLocation() {
        return "";
    }

    @JavascriptInterface
    public String startContinuousLocation(int timeInterval) {
        return "";
    }


    @JavascriptInterface
    public void stopContinuousLocation() {
    }


    public void startContinuousLocation(int timeInterval, final ResponseCallback callback) {
    }

    @JavascriptInterface
    public void backPress() {

    }

    /**
     * Clears the description, link and image fields, then fills the title and description from the
     * arguments or from fixed defaults. The title falls back to its default only when both the
     * argument and the current mTitle are empty.
     */
    @JavascriptInterface
    public void setDefaultShareContent(String title, String description) {
        mDes = "";
        mLink = "";
        mImgUrl = "";
        mBigImgUrl = "";
        // 优先用webview的，webview传递值为空
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
        } else if (TextUtils.isEmpty(mTitle)) {
            mTitle = "云朵助手-4亿人首选的天气软件";
        }

        // 如果描述的前两句中再切一次
        if (!TextUtils.isEmpty(description)) {
            // For the description "Line one\nLine two" the second line, "Line two", is used. A
            // single-line description is used whole, and either result is then cut to its first 30
            // characters.
            if (description.split("\n").length >= 2) {
                mDes = description.split("\n")[1];
            } else {
                mDes = description;
            }
            if (mDes.length() > 30) {
                mDes = mDes.substring(0, 30);
            }
            // A description like "\n\nx" splits into "", "", "x", so the chosen second element is
            // empty and this default replaces it.
            if (TextUtils.isEmpty(mDes)) {
                mDes = "阴晴雨雪，四季变化，云朵助手陪您知冷暖。";
            }
        } else {
            mDes = "阴晴雨雪，四季变化，云朵助手陪您知冷暖。";
        }

        mImgUrl = "https://cdn.weatherapp.example/html5/js/images/share_logo.png";
        mBigImgUrl = "https://cdn.weatherapp.example/html5/js/images/share_logo.png";
    }
        /**
         * Clears every share field and the back callback, but leaves isOk and jsBack as they are.
         */
        public void reset ()
        {
            mTitle = "";
            mDes = "";
            mLink = "";
            mImgUrl = "";
            mBigImgUrl = "";
            back = null;
            mShareType = "";
            project = "";
            buttons = null;
            wx_mini_username = "";
            wx_mini_path = "";
            wx_mini_img_url = "";
            wx_moments_img_url = "";
        }

        @JavascriptInterface
        public void setShareContent (String title, String content, String url, String imgUrl, String bigImgUrl,
                String shareType){
            mShareType = shareType;
            setShareContent(title, content, url, imgUrl, bigImgUrl);
        }

        /**
         * Overwrites all five share fields, nulls included, then notifies back so its listener
         * sees the new content.
         */
        @JavascriptInterface
        public void setShareContent (String title, String content, String url, String imgUrl, String bigImgUrl){
            mTitle = title;
            mDes = content;
            mLink = url;
            mImgUrl = imgUrl;
            mBigImgUrl = bigImgUrl;
            if (back != null) {
                back.trigger();
            }
        }


        @JavascriptInterface
        public void selectArgsFunction (String title, String mDes, String mLink, String mImgUrl, String mBigImgUrl){
            // The parameters hide the fields of the same names, so no share field changes here.
            // jsBack must have been set through setCallBack before a page calls this.
            isOk = title != null && mDes != null && mLink != null && mImgUrl != null && mBigImgUrl != null;
            jsBack.trigger();
        }


        public void setCallBack (ActionCallback back){
            jsBack = back;
        }

    }
