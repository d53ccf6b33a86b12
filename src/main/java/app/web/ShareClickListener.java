/*
 * Share icon in the browser title bar. A tap is ignored while a share dialog is showing or a share
 * is already in progress. Otherwise the tap marks a share in progress, chooses the URL that
 * describes the page, and asks the web view helper to prepare share content. The resulting config
 * is stored on the activity and message 0 is sent to its share handler; a cancel clears the
 * in-progress flag. Unless shareRequested is set, page scripts first collect default content, and
 * preparation waits for the gate action to trigger.
 */
package app.web;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.webview.callback.ActionCallback;
import app.webview.callback.ShareListener;
import app.webshare.DiscardValueCallback;
import app.webshare.IgnoreValueCallback;
import app.webshare.SilentValueCallback;
import app.webshare.ShareGateAction;
import app.webshare.WebShareHelper;

import com.dradenix.share.entity.ShareContentConfig;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.webview.BrowserActivity;

public class ShareClickListener extends MJTitleBar.ActionIcon {

    public final BrowserActivity activity;

    public ShareClickListener(BrowserActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void onAction(View view) {
        // Without a helper no share can be prepared.
        if (activity.webViewHelper == null) {
            return;
        }
        if (activity.shareDialog != null && activity.shareDialog.sharePlatform != null &&
                activity.shareDialog.sharePlatform.isShowing()) {
            return;
        }
        if (activity.shareInProgress) {
            return;
        }
        // Set before any asynchronous work so repeated taps are dropped. In this class only
        // onShareCancel clears it again.
        activity.shareInProgress = true;
        activity.pageInfo = activity.targetUrl;

        boolean isCurrentState = false;
        // A query parameter current equal to 1, compared ignoring case, makes the share use the
        // URL now loaded in the WebView. Any other value, or an empty target, keeps the target
        // URL.
        if (!TextUtils.isEmpty(activity.targetUrl)) {
            Uri uri = Uri.parse(activity.targetUrl);
            String current = uri.getQueryParameter("current");
            if ("1".equalsIgnoreCase(current)) {
                isCurrentState = true;
            }
        }
        if (isCurrentState) {
            activity.pageInfo = activity.webView.getUrl();
        }
        // When shareRequested is set, preparation starts at once without collecting page defaults.
        if (activity.shareRequested) {
            // 请求分享
            activity.webViewHelper.prepareShare(activity.pageInfo, new ShareListener() {
                @Override
                public void onShareContent(ShareContentConfig config) {
                    activity.shareConfig = config;
                    activity.shareHandler.sendEmptyMessage(0);
                }

                @Override
                public void onShareCancel() {
                    activity.shareInProgress = false;
                }
            }, activity.cryptEnabled);
        } else {
            WebShareHelper helper = activity.webViewHelper;
            // Same preparation as the branch above, deferred until the gate action fires after the
            // page scripts report back.
            ActionCallback onDefaultContentReady = new ActionCallback() {
                @Override
                public void trigger() {
                    activity.webViewHelper.prepareShare(activity.pageInfo, new ShareListener() {
                        @Override
                        public void onShareContent(ShareContentConfig config) {
                            activity.shareConfig = config;
                            activity.shareHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onShareCancel() {
                            activity.shareInProgress = false;
                        }
                    }, activity.cryptEnabled);
                }
            };
            // 由页面脚本收集默认的分享内容
            helper.jsInterface.setCallBack(new ShareGateAction(helper, onDefaultContentReady));
            // The scripts run in order and report into window.jsObj: first the title with the body
            // text, then the title with the meta description, then the elements with app_ ids.
            helper.webView.evaluateJavascript("javascript:window.jsObj.setDefaultShareContent(document.title,document.body.innerText)",
                    DiscardValueCallback.INSTANCE);
            helper.webView.evaluateJavascript("javascript:window.jsObj.setDefaultShareContent(document.title,document.querySelector('meta[name=description]').content)",
                    IgnoreValueCallback.INSTANCE);
            helper.webView.evaluateJavascript("javascript:window.jsObj.selectArgsFunction(document.getElementById('app_title'),document.getElementById('app_desc'),document.getElementById('app_link'),document.getElementById('app_img_url'),document.getElementById('app_big_img_url'))",
                    SilentValueCallback.INSTANCE);
        }
    }
}
