/*
 * Turns share data from a web page into per-channel share content for a ShareListener, built
 * either from link and image metadata or from a screenshot of the WebView. prepareShare normalises
 * the link and texts held in jsInterface and derives shareUrl. For share type "1" it posts message
 * 1 to the main-thread ShareHandler; otherwise it builds a ShareContentConfig directly and calls
 * onShareContent. ShareHandler captures the WebView, may crop its top strip, and starts
 * ShareImageTask, which finishes the screenshot path. callback is set by prepareShare before
 * either path reports back, and shareConfig holds whichever config was built last.
 */
package app.webshare;

import androidx.collection.ArrayMap;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareContentConfig;
import com.dradenix.share.entity.ShareContentType;
import com.dradenix.share.entity.ShareRealContent;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.webview.JsInterface;
import com.dradenix.webview.data.WebShareData;

import app.util.FilePathUtils;
import app.util.ToastUtils;
import app.webview.callback.ShareListener;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;

public class WebShareHelper {
    public final WebView webView;
    public ShareListener callback;
    public JsInterface jsInterface;
    /**
     * Created at field initialisation, so every helper gets its own handler bound to the main
     * looper.
     */
    public Handler handler = new ShareHandler(this);
    /**
     * Set by prepareShare and read later by ShareImageTask.onPostExecute on the screenshot path.
     */
    public String shareUrl;
    public ShareContentConfig shareConfig;

    public WebShareHelper(WebView webView, JsInterface jsInterface) {
        this.webView = webView;
        this.jsInterface = jsInterface;
    }

    /**
     * Both the writer (ShareImageTask.doInBackground) and the readers (onPostExecute) use this
     * single path, so each screenshot share overwrites the same file.
     */
    public static String getShareImagePath() {
        return FilePathUtils.getBaseDir() + FilePathUtils.separator + "temp" + FilePathUtils.separator + "webview_share.png";
    }

    /**
     * Copies the WebShareData fields into a fresh JsInterface so that prepareShare treats both
     * constructors' data alike.
     */
    public WebShareHelper(WebView webView, WebShareData shareBean) {
        this.webView = webView;
        JsInterface jsInterface = new JsInterface();
        jsInterface.mLink = shareBean.getApp_link();
        jsInterface.mDes = shareBean.getApp_desc();
        jsInterface.mImgUrl = shareBean.getApp_img_url();
        jsInterface.mBigImgUrl = shareBean.getApp_big_img_url();
        jsInterface.mTitle = shareBean.getApp_title();
        jsInterface.mShareType = shareBean.getType();
        jsInterface.project = shareBean.project;
        jsInterface.buttons = shareBean.buttons;
        jsInterface.wx_mini_username = shareBean.wx_mini_username;
        jsInterface.wx_mini_path = shareBean.wx_mini_path;
        jsInterface.wx_mini_img_url = shareBean.wx_mini_img_url;
        jsInterface.wx_moments_img_url = shareBean.wx_moments_img_url;
        this.jsInterface = jsInterface;
    }

    public void prepareShare(String url, final ShareListener listener, boolean customParams) {
        this.callback = listener;
        try {
            // Without an explicit link the page url is used; if both are null, the replaceAll
            // below throws and ends in the catch path.
            if (TextUtils.isEmpty(jsInterface.mLink)) {
                jsInterface.mLink = url;
            }
            // Unescapes HTML ampersands and then strips all whitespace; e.g. "a?x=1&amp;y=2 "
            // becomes "a?x=1&y=2".
            jsInterface.mLink = jsInterface.mLink.replaceAll("&amp;", "&");
            jsInterface.mLink = jsInterface.mLink.replaceAll("\\s+","");
            if (TextUtils.isEmpty(jsInterface.mImgUrl)) {
                // Without an image URL a fixed default image URL is used, so mImgUrl is non-null
                // from here on.
                jsInterface.mImgUrl = "http://share.example/images/share-logo.png";
            }
            if (!TextUtils.isEmpty(jsInterface.mTitle)) {
                jsInterface.mTitle = jsInterface.mTitle.trim();
            }

            if (!TextUtils.isEmpty(jsInterface.mDes)) {
                jsInterface.mDes = jsInterface.mDes.trim();
            }
            if (!TextUtils.isEmpty(jsInterface.mImgUrl)) {
                jsInterface.mImgUrl = jsInterface.mImgUrl.trim();
            }

            if (!TextUtils.isEmpty(jsInterface.mDes)) {
                if (jsInterface.mDes.contains("<a")) {
                    int index = jsInterface.mDes.indexOf("<a");
                    String temp = jsInterface.mDes.substring(0, index);
                }
            }

            // a link that decodes to the same length is not yet encoded
            String encodeParm = URLDecoder.decode(jsInterface.mLink, "UTF-8");
            int length = encodeParm.length();
            // Only for custom params on a not-yet-encoded link: each non-empty query value is
            // encoded at its first match in the link. E.g. "?name=中文&id=7" keeps "7" and replaces
            // "中文" with "%E4%B8%AD%E6%96%87". Otherwise the link is shared as is.
            if(customParams&&length==jsInterface.mLink.length()) {
                Uri uri = Uri.parse(jsInterface.mLink);
                StringBuilder builder = new StringBuilder(jsInterface.mLink);
                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    String value = uri.getQueryParameter(name);
                    if(TextUtils.isEmpty(value)){
                        continue;
                    }
                    String newValue = URLEncoder.encode(value, "UTF-8");
                    int start = builder.indexOf(value);
                    if(start<0||start>=builder.length()){
                        continue;
                    }
                    builder.replace(start, start + value.length(), newValue);
                }
                shareUrl = builder.toString();
            }else {
                shareUrl = jsInterface.mLink;
            }
            // Share type "1" takes the screenshot path. The original url travels with the message
            // for the titlebar check, and the handler runs the capture on the main looper.
            if ("1".equals(jsInterface.mShareType)) {
                Message message = handler.obtainMessage(1);
                message.obj = url;
                handler.sendMessage(message);
            } else {
                String title = jsInterface.mTitle;
                String description = jsInterface.mDes;
                ArrayMap<ShareChannelType, ShareContentType> contentTypeMap = new ArrayMap<>();
                ShareRealContent content = new ShareRealContent(title, description);
                ShareRealContent content_touxian = new ShareRealContent(title, description);
                ShareRealContent content_moments = new ShareRealContent(title, description);
                ShareRealContent content_qzone = new ShareRealContent(title, description);
                ShareRealContent content_qq = new ShareRealContent(title, description);
                ShareRealContent content_wx = new ShareRealContent(title, description);
                ShareRealContent content_weibo = new ShareRealContent(title, description);
                // With no buttons, the two puts below override QQ and WX_TIMELINE, leaving
                // WX_FRIEND, WX_TIMELINE and QQ as WEBPAGE and WB as PICANDTEXT.
                contentTypeMap.put(ShareChannelType.WX_FRIEND, ShareContentType.WEBPAGE);
                contentTypeMap.put(ShareChannelType.WX_TIMELINE, ShareContentType.PIC);
                contentTypeMap.put(ShareChannelType.QQ, ShareContentType.PIC);
                contentTypeMap.put(ShareChannelType.WB, ShareContentType.PICANDTEXT);
                content.mShareURL = shareUrl;
                content_touxian.mShareURL = shareUrl;
                content_moments.mShareURL = shareUrl;
                content_qzone.mShareURL = shareUrl;
                content_qq.mShareURL = shareUrl;
                content_wx.mShareURL = shareUrl;
                content_weibo.mShareURL = shareUrl;
                // The big image wins over the regular one; since mImgUrl got a default above, one
                // of these branches always sets an image on every entry.
                if (jsInterface.mBigImgUrl != null) {
                    String imagePath = jsInterface.mBigImgUrl;
                    content.mShareNetImage = imagePath;
                    content_touxian.mShareNetImage = imagePath;
                    content_moments.mShareNetImage = imagePath;
                    content_qzone.mShareNetImage = imagePath;
                    content_qq.mShareNetImage = imagePath;
                    content_wx.mShareNetImage = imagePath;
                    content_weibo.mShareNetImage = imagePath;
                } else if (jsInterface.mImgUrl != null) {
                    String imagePath = jsInterface.mImgUrl;
                    content.mShareNetImage = imagePath;
                    content_touxian.mShareNetImage = imagePath;
                    content_moments.mShareNetImage = imagePath;
                    content_qzone.mShareNetImage = imagePath;
                    content_qq.mShareNetImage = imagePath;
                    content_wx.mShareNetImage = imagePath;
                    content_weibo.mShareNetImage = imagePath;
                }
                contentTypeMap.put(ShareChannelType.QQ, ShareContentType.WEBPAGE);
                contentTypeMap.put(ShareChannelType.WX_TIMELINE, ShareContentType.WEBPAGE);
                // A non-empty buttons array acts as a whitelist: the map is cleared and only the
                // listed ids 1 to 4 (WX_FRIEND, WX_TIMELINE, QQ, WB) get a type, with other ids
                // ignored. E.g. [3, 4] yields only QQ: WEBPAGE and WB: PICANDTEXT. A null element
                // fails the == unboxing and ends in the catch path.
                if (jsInterface.buttons != null && jsInterface.buttons.length > 0) {
                    contentTypeMap.clear();
                    for (Integer integer : jsInterface.buttons) {
                        if (integer == 1) {
                            // A mini program needs both a path and a username; without either,
                            // WX_FRIEND falls back to a webpage share.
                            if (!TextUtils.isEmpty(jsInterface.wx_mini_path) && !TextUtils.isEmpty(jsInterface.wx_mini_username)) {
                                contentTypeMap.put(ShareChannelType.WX_FRIEND, ShareContentType.MINI_PROGRAM);
                                content_wx.mMiniProgramPath = jsInterface.wx_mini_path;
                                content_wx.mMiniProgramUserName = jsInterface.wx_mini_username;
                                content_moments.mShareNetImage = jsInterface.wx_mini_img_url;
                            } else {
                                contentTypeMap.put(ShareChannelType.WX_FRIEND, ShareContentType.WEBPAGE);
                            }
                        } else if (integer == 2) {
                            // A timeline image replaces the image on every content entry and
                            // switches WX_TIMELINE to a picture share.
                            if (!TextUtils.isEmpty(jsInterface.wx_moments_img_url)) {
                                content.mShareNetImage = jsInterface.wx_moments_img_url;
                                content_touxian.mShareNetImage = jsInterface.wx_moments_img_url;
                                content_moments.mShareNetImage = jsInterface.wx_moments_img_url;
                                content_qzone.mShareNetImage = jsInterface.wx_moments_img_url;
                                content_qq.mShareNetImage = jsInterface.wx_moments_img_url;
                                content_wx.mShareNetImage = jsInterface.wx_moments_img_url;
                                content_weibo.mShareNetImage = jsInterface.wx_moments_img_url;
                                contentTypeMap.put(ShareChannelType.WX_TIMELINE, ShareContentType.PIC);
                            } else {
                                contentTypeMap.put(ShareChannelType.WX_TIMELINE, ShareContentType.WEBPAGE);
                            }
                        } else if (integer == 3) {
                            contentTypeMap.put(ShareChannelType.QQ, ShareContentType.WEBPAGE);
                        } else if (integer == 4) {
                            contentTypeMap.put(ShareChannelType.WB, ShareContentType.PICANDTEXT);
                        }
                    }
                }
                shareConfig = new ShareContentConfig(contentTypeMap, new ShareRealContent[]{content_wx, content_moments, content, content_touxian, content_qzone, content_qq, content_weibo}, null);
                // Turns off QR-code addition for the WB and WX_TIMELINE content before the config
                // is handed out.
                shareConfig.getRealContent(ShareChannelType.WB).mNeedAddQRCode = false;
                shareConfig.getRealContent(ShareChannelType.WX_TIMELINE).mNeedAddQRCode = false;
                callback.onShareContent(shareConfig);
            }
        } catch (Exception e) {
            // Any exception in preparation cancels the share and shows a short failure toast.
            callback.onShareCancel();
            ToastUtils.showToast("分享失败", 0);
        }
    }

    /**
     * Runs on the main looper and acts only on message 1, which starts the screenshot share.
     */
    public static class ShareHandler extends Handler {
        public final WeakReference<WebShareHelper> ownerRef;
        /**
         * Read from the weak reference once, at construction; handleMessage uses this field.
         */
        public WebShareHelper owner;

        public ShareHandler(WebShareHelper target) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(target);
            owner = ownerRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner != null) {
                if (msg.what == 1) {
                    String url = (String) msg.obj;
                    final WebView webView = owner.webView;
                    boolean fullPage = false;
                    if (!TextUtils.isEmpty(url)) {
                        // Pages opened with titlebar=0 have a 48dp strip cropped off the top of
                        // the capture.
                        fullPage = url.contains("titlebar=0");
                    }
                    // E.g. if dpToPx returns 144, a 1080x2000 capture is cropped to 1080x1856.
                    int topCropHeight = 0;
                    if (fullPage) {
                        topCropHeight = DeviceTool.dpToPx(48f);
                    }
                    // Captures the WebView at its current on-screen size; a WebView not yet laid
                    // out (zero width or height) makes createBitmap throw.
                    Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
                    webView.draw(new Canvas(bitmap));
                    // cut the top 48dp off the captured page
                    if (fullPage) {
                        Bitmap temp = bitmap;
                        bitmap = Bitmap.createBitmap(bitmap, 0, topCropHeight, bitmap.getWidth(), bitmap.getHeight() - topCropHeight);
                        // The uncropped capture is recycled once the cropped copy exists, and only
                        // the copy goes to the task.
                        temp.recycle();
                    }
                    // The composition and file write run on the IO thread type, while the task's
                    // pre and post steps handle the footer rendering and the listener callback.
                    new ShareImageTask(owner, ThreadPriority.HIGH, bitmap).execute(ThreadType.IO_THREAD);
                }
            }
        }
    }
}
