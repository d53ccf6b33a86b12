/*
 * Converts share content into a WeChat SendMessageToWX request. buildRequest fills the title and
 * description for the friend or timeline scene and asks buildMediaObject for the payload.
 * buildMediaObject picks a text, image, webpage, video or mini-program object by content type and
 * writes a thumbnail into the message's thumbData. Thumbnails are loaded with Glide's blocking
 * get(), so the build must run off the main thread; there Glide rejects get(), the image thumbnail
 * is lost and a mini-program share with a path throws. A null request means the channel is
 * unsupported or the media object failed its own argument check.
 */
package app.share.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dradenix.share.R;
import com.dradenix.share.SharePicNotFoundException;
import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareRealContent;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.share.util.AppUtils;
import app.log.LogReporter;
import app.contract.ImageCompressor;
import app.util.text.TextFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WxShareBuilder {
    public ImageCompressor thumbCompressor = new ImageCompressor();

    /**
     * Writes thumbData into msg as a side effect and returns the media object, or null when
     * checkArgs rejects it.
     */
    public final WXMediaMessage.IMediaObject buildMediaObject(WXMediaMessage msg, ShareRealContent content, ShareChannelType channelType) {
        WXMediaMessage.IMediaObject mediaObject;
        // Cases key on the content-type enum's ordinal, so reordering that enum's constants
        // changes which object is built; ordinal 3 and anything past 5 throw.
        switch (content.mShareContentType.ordinal()) {
            case 0:
                // Text falls back from summary to title to a string resource, the same order
                // WeiboShareBuilder uses.
                mediaObject = new WXTextObject();
                ((WXTextObject) mediaObject).text = !TextUtils.isEmpty(content.mShareSummary)
                        ? content.mShareSummary
                        : (!TextUtils.isEmpty(content.mShareTitle)
                        ? content.mShareTitle
                        : DeviceTool.getResString(R.string.mojitalk));
                break;

            case 1:
                WXImageObject imageObject = new WXImageObject();
                if (!TextUtils.isEmpty(content.mShareLocalImage)) {
                    imageObject.imagePath = content.mShareLocalImage;

                } else if (!TextUtils.isEmpty(content.mShareNetImage)) {
                    imageObject.imagePath = AppUtils.saveShareImage(content.mShareNetImage, content);
                }

                // From API 24 the raw path is swapped for a FileProvider content URI that the
                // WeChat package is granted read access to. The file must already exist, or
                // SharePicNotFoundException stops the share.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(imageObject.imagePath);
                    if (!file.exists()) {
                        throw new SharePicNotFoundException("分享图生成失败，未找到imagePath路径：" + imageObject.imagePath);
                    }

                    // getUriForFile needs a FileProvider registered under this authority whose
                    // configured paths cover the file's directory.
                    String authority = AppDelegate.getAppContext().getPackageName() + ".storage.fileprovider";
                    Uri uri = FileProvider.getUriForFile(AppDelegate.getAppContext(), authority, file);
                    AppDelegate.getAppContext().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ((WXImageObject) imageObject).imagePath = uri.toString();
                }

                mediaObject = imageObject;
                String localImage = content.mShareLocalImage;
                Bitmap thumb;
                if (!TextUtils.isEmpty(localImage)) {
                    String localPath = localImage.startsWith("/")
                            ? TextFormatter.concatStrings("file://", localImage)
                            : localImage;
                    thumb = null;
                    try {
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(AppDelegate.getAppContext()).asBitmap();
                        requestBuilder.load(localPath);
                        thumb = requestBuilder.apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)).submit().get();
                        // getByteCount()/1024 is the decoded size in whole KB. For example,
                        // 4000x3000 at 2 bytes per pixel is 24,000,000 bytes, or 23437 KB, which
                        // is over 5000, so it is compressed. 1920x1080 gives 4050 KB and is kept
                        // as is.
                        if (thumb != null && thumb.getByteCount() / 1024 > 5000) {
                            thumb = thumbCompressor.compress(thumb, 100, 960, 1280);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(content.mShareNetImage) && content.mShareNetImage.startsWith("http")) {
                    thumb = null;
                    try {
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(AppDelegate.getAppContext()).asBitmap()
                                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565));
                        requestBuilder.load(content.mShareNetImage);
                        thumb = requestBuilder.submit().get();
                        if (thumb != null && thumb.getByteCount() / 1024 > 5000) {
                            thumb = thumbCompressor.compress(thumb, 100, 960, 1280);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    thumb = null;
                }
                if (thumb != null) {
                    msg.thumbData = thumbCompressor.thumbnail(thumb);
                }
                break;

            case 2:
                mediaObject = new WXWebpageObject();
                ((WXWebpageObject) mediaObject).webpageUrl = content.mShareURL;

                Bitmap bitmap = content.getThumbBitmap();
                if (bitmap != null) {
                    msg.thumbData = thumbCompressor.thumbnail(bitmap);
                }
                break;

            case 4:
                WXVideoObject video = new WXVideoObject();
                mediaObject = video;
                video.videoUrl = content.mShareURL;
                Bitmap videoBitmap = content.getThumbBitmap();
                if (videoBitmap != null) {
                    msg.thumbData = thumbCompressor.thumbnail(videoBitmap);
                }
                break;

            case 5:
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                mediaObject = miniProgramObject;
                miniProgramObject.webpageUrl = content.mShareURL;
                miniProgramObject.miniprogramType = 0;
                miniProgramObject.userName = content.mMiniProgramUserName;
                miniProgramObject.path = content.mMiniProgramPath;
                String thumbPath = content.mShareLocalImage;
                if (!TextUtils.isEmpty(thumbPath)) {
                    if (thumbPath.startsWith("/")) {
                        thumbPath = TextFormatter.concatStrings("file://", thumbPath);
                    }
                } else if (!TextUtils.isEmpty(content.mShareNetImage)
                        && content.mShareNetImage.startsWith("http")) {
                    thumbPath = content.mShareNetImage;
                }
                Bitmap miniBitmap;
                try {
                    // NONE means this thumbnail is neither read from nor written to Glide's disk
                    // cache.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(AppDelegate.getAppContext()).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565));
                    requestBuilder.load(thumbPath);
                    miniBitmap = requestBuilder.submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogReporter.error("ThumbBitmapManager", "load mini bitmap failed", e);
                    miniBitmap = null;
                }
                byte[] thumbBytes;
                if (miniBitmap != null) {
                    int width = 960;
                    int height = 1280;
                    // halve the size until the thumbnail fits into 128 KB
                    ByteArrayOutputStream stream;
                    // The first pass uses 960x1280. Each pass over 131072 bytes closes its stream
                    // and retries at half size, e.g. 960x1280, then 480x640, then 240x320, until
                    // the bytes fit.
                    for (stream = thumbCompressor.compressToStream(miniBitmap, 128, 960, 1280); stream.toByteArray().length > 131072;
                            stream = thumbCompressor.compressToStream(miniBitmap, 128, width, height)) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        width /= 2;
                        height /= 2;
                    }
                    thumbBytes = stream.toByteArray();
                } else {
                    LogReporter.warn("ThumbBitmapManager", "get mini bitmap null, path:" + thumbPath);
                    // A load failure with a path set throws SharePicNotFoundException. Only when
                    // no path was given does a one-byte array go out as thumbData.
                    if (!TextUtils.isEmpty(thumbPath)) {
                        throw new SharePicNotFoundException("getMiniProgramThumbBytes failed");
                    }
                    thumbBytes = new byte[1];
                }
                msg.thumbData = thumbBytes;
                break;

            default:
                throw new UnsupportedOperationException("不支持的分享内容");
        }

        // checkArgs is the WeChat SDK's own validation of the object's fields. Failing it returns
        // null, which buildRequest passes on as a null request.
        if (!mediaObject.checkArgs()) {
            LogReporter.info("WXSharePresenter", "分享信息的参数类型不正确");
            return null;
        }

        return mediaObject;
    }

    /**
     * Only WX_FRIEND and WX_TIMELINE produce a media object. Any other channel leaves it null, and
     * the method returns null.
     */
    public SendMessageToWX.Req buildRequest(ShareRealContent content, ShareChannelType channelType) {
        WXMediaMessage weChatMessage = new WXMediaMessage();
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        switch (channelType) {
            case WX_FRIEND:
                weChatMessage.title = content.mShareTitle;
                weChatMessage.description = content.mShareSummary;
                weChatMessage.mediaObject = buildMediaObject(weChatMessage, content, ShareChannelType.WX_FRIEND);
                // The session scene targets a chat, unlike the timeline scene used in the next
                // case.
                request.scene = SendMessageToWX.Req.WXSceneSession;
                break;

            case WX_TIMELINE:
                weChatMessage.title = content.mShareTitle;
                weChatMessage.description = content.mShareSummary;
                weChatMessage.mediaObject = buildMediaObject(weChatMessage, content, ShareChannelType.WX_TIMELINE);
                request.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weChatMessage;
        if (weChatMessage.mediaObject == null) {
            return null;
        }

        return request;
    }
}
