package com.dradenix.webview.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dradenix.preferences.DefaultPrefer;
import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.webview.BrowserActivity;
import com.dradenix.webview.R;

import app.log.LogReporter;
import app.web.BrowserBridgeCallback;
import app.core.web.jsbridge.ApiInterface;
import app.webview.jsbridge.DefaultMessageHandler;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {
    /**
     * The %s slot takes the escaped message JSON, which ends up inside a single-quoted JavaScript
     * string literal.
     */
    public String messageJs = "javascript:WebViewJavascriptBridge._handleMessageFromObjC('%s');";
    public String fetchQueueJs = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public String cachePath = "/webcache";
    /**
     * Holds pending one-shot callbacks, keyed by a message callback id or by _fetchQueue; each
     * entry is removed once it is answered.
     */
    public Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    public Map<String, MessageHandler> messageHandlers = new HashMap<>();
    public MessageHandler defaultHandler = new DefaultMessageHandler();
    /**
     * While this list is non-null, replies to page requests are appended here instead of being
     * dispatched. It starts non-null.
     */
    public List<ApiInterface> startupMessages = new ArrayList<>();
    public ScrollCallback scrollCallback;

    /**
     * Only this two-argument constructor applies the settings below; the three-argument
     * constructor leaves the WebView defaults in place.
     */
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(false);
        settings.setTextZoom(100);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);


        String versionString = new ProcessPrefer().getString(ProcessPrefer.KeyConstant.VERSION, "");
        String userAgent = settings.getUserAgentString();
        // Keeps the mojia/ suffix in step with the stored app version. For UA "X mojia/1.0" and
        // stored version 1.1, everything after mojia/ ("1.0") is replaced, giving "X mojia/1.1". A
        // UA without the token gets " mojia/<version>" appended.
        if (userAgent != null && userAgent.contains("mojia/")) { // UA里的有这个值
            String currentVersionString = userAgent.substring(userAgent.indexOf("mojia/") + 6);
            if (!versionString.equals(currentVersionString)) {  //------ 版本变化了
                userAgent = userAgent.replace(currentVersionString, versionString);
                settings.setUserAgentString(userAgent);
            }
        } else {
            userAgent = userAgent + " mojia/" + versionString;
            settings.setUserAgentString(userAgent);
        }

        // Whenever the final UA string is non-empty, it is stored under WEB_VIEW_UA in
        // DefaultPrefer.
        if (!TextUtils.isEmpty(settings.getUserAgentString())) {
            DefaultPrefer defaultPrefer = new DefaultPrefer();
            defaultPrefer.setString(DefaultPrefer.KeyConstant.WEB_VIEW_UA, settings.getUserAgentString());
        }


        //使用数据库定位，
        String databasePath = getContext().getDir("sceneModel", 0).getPath();
        // Geolocation data and the web database share one app directory, sceneModel, opened with
        // mode 0 (private).
        settings.setGeolocationDatabasePath(databasePath);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(databasePath);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true); //dom storage
//------开启缓存
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + cachePath;
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 启用内置缓存
        settings.setAppCachePath(cacheDirPath); //cache path
        settings.setAppCacheEnabled(true);
        // Caps the application cache at 5 MB, that is 1024 * 1024 * 5 = 5,242,880 bytes, kept
        // under files/webcache.
        settings.setAppCacheMaxSize(1024 * 1024 * 5);
        this.setClickable(true);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sends a message to the page's JavaScript bridge
     */
    public void dispatchMessage(ApiInterface m) {
        // Builds a JSON object from the message's five fields. JSONObject drops a key whose value
        // is null, so absent fields are left out.
        Objects.requireNonNull(m);
        String messageJson = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("callbackId", m.callbackId);
            jo.put("data", m.data);
            jo.put("handlerName", m.handlerName);
            jo.put("responseData", m.responseData);
            jo.put("responseId", m.responseId);
            messageJson = jo.toString();
        } catch (JSONException e) {
            LogReporter.errorWithStack("Message", e);
        }

        //escape special characters for json string
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // The replacement above doubles any backslash not followed by u, t, r or n. This one puts
        // a backslash before each double quote not already preceded by one, so {"a":"b"} becomes
        // {\"a\":\"b\"}.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");


        String javascriptCommond = String.format(messageJs, messageJson);
        LogReporter.error("BridgeWebView","dispatchMessage " + javascriptCommond);
        // The script is loaded only on the main thread; a call from any other thread returns
        // without sending anything.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if ("".equals(javascriptCommond)){
                return;
            }
            try {
                this.loadUrl(javascriptCommond);
            } catch (Exception e) {
                LogReporter.errorWithStack("BridgeWebView", e);
            }
        }
    }

    /**
     * Fetches the queued messages from the page and handles them
     */
    public void fetchQueue() {
        // Does nothing off the main thread. Otherwise it stores the callback below under a key
        // derived from fetchQueueJs and calls the page's _fetchQueue function; the reply reaches
        // the callback through handleResponseUrl.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void respond(String data) {
                    if (TextUtils.isEmpty(data) && TextUtils.isEmpty(data)) {
                        return;
                    }
                    List<ApiInterface> apiInterfaces;
                    try {
                        // A reply that cannot be parsed drops the whole batch silently.
                        apiInterfaces = ApiInterface.parseList(data);
                    } catch (Exception ignored){
                        return;
                    }
                    ArrayList<ApiInterface> list = (ArrayList<ApiInterface>) apiInterfaces;
                    if (list.size() == 0) {
                        return;
                    }

                    for (int i = 0; i < list.size(); i++) {
                        final ApiInterface m = list.get(i);
                        // A message with a responseId answers an earlier native request. Its
                        // callback runs once with responseData, and the id is removed even if no
                        // callback was found.
                        String responseId = m.responseId;
                        // 是否是response  CallBack
                        if (!TextUtils.isEmpty(responseId)) {
                            ResponseCallback responseCallback = responseCallbacks.get(responseId);
                            if (responseCallback != null) {
                                responseCallback.respond(m.responseData);
                            }
                            responseCallbacks.remove(responseId);
                        } else {
                            ResponseCallback responseFunction = null;
                            // if had callbackId
                            final String callbackId = m.callbackId;
                            // A request with a callbackId gets a responder that wraps its answer
                            // in a message whose responseId is that callbackId, so the page can
                            // match the two.
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseFunction = new ResponseCallback() {
                                    @Override
                                    public void respond(String data) {
                                        LogReporter.info("BridgeWebView", "responseFunction " + data);
                                        ApiInterface responseMsg = new ApiInterface();
                                        responseMsg.responseId = callbackId;
                                        responseMsg.responseData = data;
                                        if (startupMessages != null) {
                                            startupMessages.add(responseMsg);
                                        } else {
                                            dispatchMessage(responseMsg);
                                        }

                                    }
                                };
                            } else {
                                responseFunction = new ResponseCallback() {
                                    @Override
                                    public void respond(String data) {
                                        // do nothing
                                    }
                                };
                            }

                            // A named request goes only to the handler registered under that name.
                            // For an unknown name the lookup returns null and the message is
                            // dropped; it never falls back to defaultHandler.
                            MessageHandler handler;
                            if (!TextUtils.isEmpty(m.handlerName)) {
                                handler = messageHandlers.get(m.handlerName);
                            } else {
                                handler = defaultHandler;
                            }
                            if (handler != null)
                                handler.handle(m.data, responseFunction);
                        }
                    }
                }
            };

            String call = fetchQueueJs;
            // Strips the prefix and the trailing (); from fetchQueueJs, so
            // "javascript:WebViewJavascriptBridge._fetchQueue();" becomes "_fetchQueue", the key
            // that handleResponseUrl later looks up.
            call = call.replace("javascript:WebViewJavascriptBridge.", "");
            call = call.replaceAll("\\(.*\\);", "");
            responseCallbacks.put(call, callback);
            this.loadUrl(fetchQueueJs);
        }

    }

    /**
     * Handle Return AndroidToJs
     */
    public void handleResponseUrl(String url) {
        String[] returl = url.replace("yy://return/", "").split("/");
        String f = returl.length >= 1 ? returl[0] : null;
        ResponseCallback call = responseCallbacks.get(f);
        String param = null;
        if (url.startsWith("yy://return/_fetchQueue/")) {
            param = url.replace("yy://return/_fetchQueue/", "");
        } else {
            String[] pram = url.replace("yy://return/", "").split("/");
            if (pram.length >= 2) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < pram.length; i++) {
                    sb.append(pram[i]);
                }
                param = sb.toString();
            }
        }

        // An unknown key is ignored; a callback that is found is used once and then removed.
        if (call != null) {
            call.respond(param);
            responseCallbacks.remove(f);
        }
    }

    //Handler
    public void registerHandler(String name, MessageHandler handler) {
        // Registering a name again replaces its earlier handler.
        messageHandlers.put(name, handler);
    }

    //Set
    public void setDefaultHandler(MessageHandler handler) {
        this.defaultHandler = handler;
    }

    public interface ScrollCallback {
    }

    public ScrollCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    //Scroll callback
    public void setOnScrollChangedCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Expects scrollCallback to be a BrowserBridgeCallback and works on the activity it holds. The
     * vertical offset t is stored as pageScrollState before any title bar change.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogReporter.debug("BridgeWebView", "l:" + l + "t:" + t + "oldl:" + oldl + "oldt:" + oldt);
        if (scrollCallback != null) {
            BrowserBridgeCallback callback=(BrowserBridgeCallback) scrollCallback;
            callback.activity.pageScrollState = t;
            // A titleOffsetY of -1 turns the title bar changes off. Otherwise scrolling to or past
            // the offset resets the title bar style. Above the offset, the bar gets the first
            // title and background colours, plus the back and share icons when titleBarIcon is
            // "0".
            if (callback.activity.titleOffsetY != -1) {
                if (t >= callback.activity.titleOffsetY) {
                    callback.activity.resetTitleBarStyle();
                } else {
                    if (!TextUtils.isEmpty(callback.activity.titleBarIcon) &&
                        "0".equals(callback.activity.titleBarIcon)) {
                        callback.activity.titleBar.setBackIconResource(R.drawable.title_back);
                        callback.activity.titleBar.setActionIcon(R.drawable.share_selector,0);
                        callback.activity.titleBar.refresh();
                    }
                    if (callback.activity.titleColorArray != null && callback.activity.titleColorArray.length > 0) {
                        callback.activity.titleBar.setTitleColor(callback.activity.titleColorArray[0]);
                    }
                    if (callback.activity.titleBarColorArray != null && callback.activity.titleBarColorArray.length > 0) {
                        callback.activity.titleBar.setBackgroundColor(callback.activity.titleBarColorArray[0]);
                    }
                }
            }
        }
    }
}
