/*
 * Builds the Weibo SDK objects for a share. The image object is taken from a local path, a saved
 * network image or the content's thumbnail bitmap. The text object's text may end with a shortened
 * link. Link shortening runs the short-URL request synchronously and falls back to the long URL on
 * any failure, so buildTextObject blocks while it waits.
 */
package app.share.channel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dradenix.requestcore.MJException;
import com.dradenix.share.R;
import com.dradenix.share.entity.ShareRealContent;
import com.dradenix.share.entity.ShortUrlResp;
import com.dradenix.tool.DeviceTool;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

import app.share.util.AppUtils;
import app.log.LogReporter;
import app.request.ResultCallback;
import app.share.net.WeiboShortUrlRequest;
import app.util.text.TextFormatter;

import java.net.URLEncoder;

public class WeiboShareBuilder {
    /**
     * Sources are tried in a fixed priority. An ImageObject is returned even when no source is
     * set, with neither a path nor data.
     */
    public final ImageObject buildImageObject(ShareRealContent content) {
        ImageObject imageObject = new ImageObject();
        if (!TextUtils.isEmpty(content.mShareLocalImage)) {
            imageObject.imagePath = content.mShareLocalImage;
            return imageObject;
        }

        if (!TextUtils.isEmpty(content.mShareNetImage)) {
            // The network image is saved locally first because the object is given a file path,
            // not a URL.
            imageObject.imagePath = AppUtils.saveShareImage(content.mShareNetImage, content);
            return imageObject;
        }

        final Bitmap bitmap = content.getThumbBitmap();
        if (bitmap != null) {
            imageObject.setImageData(bitmap);
        }

        return imageObject;
    }

    public final String shortenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            String encodeUrl = URLEncoder.encode(url, "utf-8");
            ShortUrlResp resp = (ShortUrlResp) new WeiboShortUrlRequest(encodeUrl).executeSync(new ResultCallback<ShortUrlResp>() {
                @Override
                public void onSuccess(ShortUrlResp shortUrlResp) {
                    // nothing to do
                }

                @Override
                public void onError(MJException e) {
                    // nothing to do
                }
            });

            // Only the first entry's short URL is used. A null response, an empty list or a blank
            // url_short falls through to returning the original URL.
            if (resp != null) {
                if (resp.urls != null && !resp.urls.isEmpty()) {
                    String shortUrl = resp.urls.get(0).url_short;
                    if (!TextUtils.isEmpty(shortUrl)) {
                        return shortUrl;
                    }
                }
            }

        } catch (Exception e) {
            LogReporter.errorWithStack("WBSharePresenter", e);
        }

        return url;
    }

    public final TextObject buildTextObject(ShareRealContent content, boolean needUrl) {
        TextObject textObject = new TextObject();
        String text;
        if (!TextUtils.isEmpty(content.mShareSummary)) {
            text = content.mShareSummary;

        } else if (!TextUtils.isEmpty(content.mShareTitle)) {
            text = content.mShareTitle;

        } else {
            text = DeviceTool.getResString(R.string.mojitalk);
        }

        if (needUrl) {
            // With an empty mShareURL, shortenUrl returns an empty string, so the text gains no
            // link.
            text = TextFormatter.createBuilder(text).append(shortenUrl(content.mShareURL)).toString();
        }

        textObject.text = text;
        return textObject;
    }
}
