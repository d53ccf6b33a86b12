/*
 * JavaScript bridge between a browser page and its BrowserActivity. Pages call callHandler with a
 * method name, URL-encoded data and a callback path. The data is decoded, and the work is posted
 * to the WebView as a runnable or, for the game login and cookie check, started directly. Results
 * go back to the page through invokeCallback, which evaluates a window.mojiCallBacks lookup with a
 * JSON argument. Two shared static objects are the replies: one with code 1 for success, and one
 * with code 0 and a message for refusal.
 */
package app.web;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.log.LogReporter;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.dradenix.share.entity.ThirdLoginInfo;
import com.dradenix.webview.BrowserActivity;
import com.dradenix.webview.txgame.TxGameLoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MojiJsBridge {
    /**
     * Filled once in the static block and reused for every refusal reply.
     */
    public static final JsonObject noPermissionResult = new JsonObject();
    public static final JsonObject successResult = new JsonObject();

    public BrowserActivity activity;
    public WebView webView;

    static {
        noPermissionResult.addProperty("code", 0);
        noPermissionResult.addProperty("msg", "你没有权限哦！！！");
        successResult.addProperty("code", 1);
    }

    public MojiJsBridge(BrowserActivity activity, WebView mWebView) {
        this.activity = activity;
        this.webView = mWebView;
    }

    public void invokeCallback(String callbackMethod, JsonObject resultObject) {
        // The callback path becomes bracketed lookups under window.mojiCallBacks, and the JSON
        // object's text is the argument. For example, "a.b" with {"code":1} gives
        // javascript:window.mojiCallBacks["a"]["b"]({"code":1}).
        String script = "javascript:" + callbackAccessor(callbackMethod) + "(" + resultObject + ")";
        LogReporter.debug("MojiJsBridge", "js code is : " + script);
        // Posting moves evaluation onto the WebView's thread, because callHandler, a
        // JavascriptInterface method, runs on a background thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        LogReporter.debug("MojiJsBridge", "onReceiveValue:" + (String) value);
                    }
                });
            }
        });
    }

    /**
     * Splits on every dot and keeps empty pieces because of limit -1. Each piece is quoted as a
     * JSON string so it becomes a string key inside brackets. "x..y" yields ["x"][""]["y"], and a
     * null path becomes the text "null".
     */
    private static String callbackAccessor(String callbackMethod) {
        StringBuilder accessor = new StringBuilder("window.mojiCallBacks");
        for (String name : String.valueOf(callbackMethod).split("\\.", -1)) {
            accessor.append('[').append(new JsonPrimitive(name).toString()).append(']');
        }
        return accessor.toString();
    }

    public void handleLoginResult(boolean result, Intent data) {
        // The callback path returns in the login result intent under the same key callHandler put
        // it in.
        String callbackMethod = data.getStringExtra("callback_method");
        if (result) {
            ThirdLoginInfo thirdLoginInfo = (ThirdLoginInfo) data.getSerializableExtra("login_result");
            if (thirdLoginInfo != null) {
                JsonObject jsonObject = new JsonObject();
                // A user_type of 6 reports "wx" as the login type; any other value reports "qq".
                boolean isWeixin = 6 == thirdLoginInfo.user_type;
                String loginType = isWeixin ? "wx" : "qq";
                // The same three values are written twice, under plain keys and under third_
                // prefixed keys.
                jsonObject.addProperty("appid", thirdLoginInfo.app_id);
                jsonObject.addProperty("openid", thirdLoginInfo.openid);
                jsonObject.addProperty("logintype", loginType);
                jsonObject.addProperty("access_token", thirdLoginInfo.access_token);
                jsonObject.addProperty("third_appid", thirdLoginInfo.app_id);
                jsonObject.addProperty("third_openid", thirdLoginInfo.openid);
                jsonObject.addProperty("third_logintype", loginType);
                jsonObject.addProperty("third_access_token", thirdLoginInfo.access_token);
                jsonObject.addProperty("code", 1);
                invokeCallback(callbackMethod, jsonObject);
                // Logs only whether a qq.com cookie exists, never its value.
                LogReporter.debug("MojiJsBridge", "onTxGame cookie q2 " + (CookieManager.getInstance().getCookie("qq.com") != null));
            } else {
                // A successful result without login info gets the same refusal reply as a failed
                // login.
                invokeCallback(callbackMethod, noPermissionResult);
            }
        } else {
            invokeCallback(callbackMethod, noPermissionResult);
        }
    }

    /**
     * Runs on the WebView's JavaScript thread, not the main thread. That is why most cases post a
     * runnable to the WebView.
     */
    @JavascriptInterface
    public void callHandler(String methodName, String data, final String callBackMethod) {
        LogReporter.info("MojiJsBridge", "callHandler() called with: methodName = [" + methodName + "], data = [" + data + "], callBackMethod = [" + callBackMethod + "]");
        try {
            // If decoding throws UnsupportedEncodingException, the data is passed on as received.
            data = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogReporter.errorWithStack("MojiJsBridge", e);
        }
        // Each page-facing name maps to one action, and the two prefixes share push and pop. An
        // unknown name matches no case, so nothing runs and the page's callback is not called.
        switch (methodName) {
            case "JsMojiShowPage:pushWindow":
            case "JsMojiTaxi:pushWindow":
                webView.post(new PushWindowRunnable(this, data, callBackMethod));
                break;
            case "JsMojiShowPage:popWindow":
            case "JsMojiTaxi:popWindow":
                webView.post(new PopWindowRunnable(this));
                break;
            case "JsMojiShare:shareDo":
                webView.post(new ShareRunnable(this, data, callBackMethod));
                break;
            case "JsMojiTxGame:onJsLoad":
                // Unlike the posted cases, this call runs directly on the JavaScript thread.
                activity.checkCookie(callBackMethod);
                break;
            case "JsMojiTxGame:loginByQQorWeixin":
                Intent mIntent = new Intent(activity, TxGameLoginActivity.class);
                mIntent.putExtra("callback_method", callBackMethod);
                // Started for a result with request code 3347. The callback path travels in the
                // intent so handleLoginResult can read it back.
                activity.startActivityForResult(mIntent, 3347);
                break;
            case "JsMojiTxGame:showTextTips":
                webView.post(new ShowTextTipsRunnable(this, data, callBackMethod));
                break;
        }
    }
}
