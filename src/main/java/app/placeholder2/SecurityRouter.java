/*
 * Collects extras for a path and, on deliver, either routes straight through MJRouter or first
 * opens SecurityDialogActivity when a web page needs a prompt. Only the "web/activity" path with a
 * non-empty target_url is checked; every other path routes directly.
 */
package app.placeholder2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradenix.router.SecurityDialogActivity;
import com.dradenix.tool.AppDelegate;

import app.log.LogReporter;
import app.share.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.HttpUrl;

/**
 * <p> Description : 安全路由，跳转前检查是否需要先弹出提示
 */
public class SecurityRouter {

    public Bundle extras;
    public String path;

    public SecurityRouter(String path) {
        this.path = path;
        extras = new Bundle();
    }

    /**
     * Returns this so calls can be chained; a repeated key overwrites the earlier value.
     */
    public SecurityRouter withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /**
     * The page that opens reads where it was opened from in the "from" extra.
     */
    public SecurityRouter setOpenFrom(String from) {
        extras.putString("from", from);
        return this;
    }

    /**
     * 开始跳转
     */
    public void deliver() {
        RouteRequest request = new RouteRequest(path);

        request.flags = -1;
        // The request shares this same Bundle, so the changes made to extras below also reach the
        // routed page.
        request.extras = extras;
        request.action = null;
        boolean needCheck = false;

        if ("web/activity".equals(path)) {
            if (extras != null) {
                String targetUrl = extras.getString("target_url");
                if (!TextUtils.isEmpty(targetUrl)) {
                    // An explicit thirdAlert query parameter can request the prompt but never
                    // skips AppUtils.needsH5Alert.
                    if (targetUrl.contains("thirdAlert=")) {
                        try {
                            // The whole url is decoded before parsing, so encoded characters in
                            // the other parameters are decoded as well.
                            targetUrl = URLDecoder.decode(targetUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        HttpUrl url = HttpUrl.parse(targetUrl);
                        // An unparsable url is checked as it is, and extras keep the undecoded url
                        // with no third_alert.
                        if (url == null) {
                            needCheck = AppUtils.needsH5Alert(targetUrl);
                        } else {
                            HttpUrl.Builder builder = url.newBuilder();
                            // For a url whose query holds thirdAlert=1 and one other parameter,
                            // the stored url keeps only the other parameter and third_alert
                            // becomes true.
                            builder.removeAllQueryParameters("thirdAlert");
                            targetUrl = builder.build().toString();
                            extras.putString("target_url", targetUrl);
                            // The exact value "1" or the allow-list requires the prompt; it is
                            // also passed on as third_alert.
                            needCheck = "1".equals(url.queryParameter("thirdAlert"))
                                    || AppUtils.needsH5Alert(targetUrl);
                            extras.putBoolean("third_alert", needCheck);
                        }
                    } else {
                        needCheck = AppUtils.needsH5Alert(targetUrl);
                    }
                }
            }
        }
        //需要提示时，交给 SecurityDialogActivity 弹窗处理
        if (needCheck) {
            // The prompt activity receives the path and the extras; NEW_TASK is required because
            // it starts from the application context.
            Intent intent = new Intent(AppDelegate.getAppContext(), SecurityDialogActivity.class);
            intent.putExtra("extra_path", path);
            intent.putExtra("extra_bundle", extras);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppDelegate.getAppContext().startActivity(intent);
        } else {
            // This goes through the application context, so MJRouter sets FLAG_ACTIVITY_NEW_TASK.
            request.navigate();
            LogReporter.info("SecurityRouter", "deliver by mjrouter");
        }
    }
}
