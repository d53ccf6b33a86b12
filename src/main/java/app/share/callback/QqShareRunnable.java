/*
 * Builds the QQ share request for one ShareRealContent and hands it to the Tencent SDK. run
 * creates a Tencent instance for the given app id and fills a Bundle according to the content type
 * ordinal. It then adds the common title, summary, target URL and app name and calls shareToQQ
 * with the activity's uiListener, which receives the outcome.
 */
package app.share.callback;

import android.os.Bundle;
import android.text.TextUtils;

import app.share.util.AppUtils;
import app.util.text.TextFormatter;

import com.dradenix.share.activity.QQShareActivity;
import com.dradenix.share.entity.ShareRealContent;
import com.dradenix.tool.AppDelegate;
import com.tencent.tauth.Tencent;

public class QqShareRunnable implements Runnable {

    public final QQShareActivity activity;
    public final String appId;
    public final ShareRealContent content;

    public QqShareRunnable(QQShareActivity holder, String appId, ShareRealContent mShareContent) {
        this.activity = holder;
        this.appId = appId;
        this.content = mShareContent;
    }

    @Override
    public void run() {
        // The file provider authority is the package name plus ".storage.fileprovider", e.g.
        // com.example.app gives com.example.app.storage.fileprovider.
        String fileProvider = AppDelegate.getAppContext().getPackageName() + ".storage.fileprovider";
        Tencent t = Tencent.createInstance(appId, AppDelegate.getAppContext(), fileProvider);
        Bundle params;
        switch (content.mShareContentType.ordinal()) {
            case 0:
                // Ordinal 0, which the message marks as plain text, is rejected by throwing; the
                // same exception type covers any ordinal above 2.
                throw new UnsupportedOperationException("QQ目前不支持纯文本形式的分享");
            case 1: {
                // Image share: a local image path wins over the network one. An image starting
                // with http (https included) is first saved by AppUtils.saveShareImage, and the
                // returned path is sent as imageLocalUrl.
                String image = !TextUtils.isEmpty(content.mShareLocalImage) ? content.mShareLocalImage : content.mShareNetImage;
                params = TextFormatter.createIntBundle("req_type", 5);
                if (!TextUtils.isEmpty(image)) {
                    if (image.startsWith("http")) {
                        params.putString("imageLocalUrl", AppUtils.saveShareImage(image, content));
                    } else {
                        params.putString("imageLocalUrl", image);
                    }
                }
                break;
            }
            case 2: {
                // Request type 1 with an optional imageUrl, which may be a local path or a network
                // URL as stored.
                params = TextFormatter.createIntBundle("req_type", 1);
                String image = !TextUtils.isEmpty(content.mShareLocalImage) ? content.mShareLocalImage : content.mShareNetImage;
                if (!TextUtils.isEmpty(image))
                    params.putString("imageUrl", image);
                break;
            }
            default:
                throw new UnsupportedOperationException("不支持的分享内容");
        }
        // These keys are added for both request types, including the image share.
        params.putString("title", content.mShareTitle);
        params.putString("summary", content.mShareSummary);
        params.putString("targetUrl", content.mShareURL);
        params.putString("appName", "返回示例应用");
        t.shareToQQ(activity, params, activity.uiListener);
    }
}
