/*
 * Turns a ShareRealContent into a WeiboMultiMessage and sends it through the activity's
 * shareHandler. The content type ordinal chooses the message parts, and WeiboShareBuilder builds
 * most of them.
 */
package app.share.callback;

import android.text.TextUtils;

import app.contract.ImageCompressor;
import app.share.channel.WeiboShareBuilder;

import com.dradenix.share.activity.WBShareActivity;
import com.dradenix.share.entity.ShareRealContent;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.UUID;

public class WbShareRunnable implements Runnable {

    public final WBShareActivity activity;
    public final ShareRealContent content;

    public WbShareRunnable(WBShareActivity activity, ShareRealContent mShareContent) {
        this.activity = activity;
        this.content = mShareContent;
    }

    @Override
    public void run() {
        WeiboShareBuilder builder = new WeiboShareBuilder();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Ordinal 0 sends text, 1 an image, 2 a webpage card with text, and 3 an image plus text;
        // other ordinals send an empty message.
        int ordinal = content.mShareContentType.ordinal();
        if (ordinal == 0) {
            weiboMessage.textObject = builder.buildTextObject(content, true);
        } else if (ordinal == 1) {
            weiboMessage.imageObject = builder.buildImageObject(content);
        } else if (ordinal == 2) {
            // Without a share URL the webpage case adds nothing, yet the empty message still goes
            // to shareMessage.
            if (!TextUtils.isEmpty(content.mShareURL)) {
                WebpageObject webpage = new WebpageObject();
                // A random UUID gives each webpage object a fresh identifier.
                webpage.identify = UUID.randomUUID().toString();
                webpage.title = content.mShareTitle;
                webpage.description = content.mShareSummary;
                // The thumbnail is optional; ImageCompressor turns the bitmap into thumbData only
                // when one exists.
                if (content.getThumbBitmap() != null) {
                    webpage.thumbData = new ImageCompressor().thumbnail(content.getThumbBitmap());
                }
                webpage.defaultText = content.mShareSummary;
                // The link is the builder's shortened form of the share URL.
                webpage.actionUrl = builder.shortenUrl(content.mShareURL);
                weiboMessage.mediaObject = webpage;
                // buildTextObject gets false here and true in the text and image-plus-text cases.
                weiboMessage.textObject = builder.buildTextObject(content, false);
            }
        } else if (ordinal == 3) {
            weiboMessage.imageObject = builder.buildImageObject(content);
            weiboMessage.textObject = builder.buildTextObject(content, true);
        }
        activity.shareHandler.shareMessage(weiboMessage, false);
    }
}
