/*
 * Builds a share image by stacking a captured page bitmap above a rendered QR footer, saves it as
 * a PNG, and hands per-channel share content to the owner's listener. onPreExecute renders the
 * footer view into qrBitmap. doInBackground scales the wider image down to the narrower width,
 * draws both onto one canvas and writes the file to WebShareHelper.getShareImagePath().
 * onPostExecute then either builds a ShareContentConfig that points every content entry at that
 * file, or reports cancellation. The task reads title, description and shareUrl from the owner and
 * stores the new config back into owner.shareConfig.
 */
package app.webshare;

import androidx.collection.ArrayMap;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareContentConfig;
import com.dradenix.share.entity.ShareContentType;
import com.dradenix.share.entity.ShareRealContent;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.webview.JsInterface;
import com.dradenix.webview.R;

import app.contract.ImageSlice;
import app.log.LogReporter;
import app.util.BitmapUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareImageTask extends MJAsyncTask<Void, Void, Boolean> {
    public final Bitmap pageBitmap;
    public final WebShareHelper owner;
    /**
     * Set only by onPreExecute; stays null if rendering the footer throws, which sends
     * doInBackground down its cancel branch.
     */
    public Bitmap qrBitmap;

    public ShareImageTask(WebShareHelper owner, ThreadPriority threadPriority, Bitmap pageBitmap) {
        super(threadPriority);
        this.owner = owner;
        this.pageBitmap = pageBitmap;
    }

    @Override
    public Boolean doInBackground(Void[] params) {
        boolean sucess;
        // With either bitmap missing there is nothing to compose, so the listener is told to
        // cancel and the task returns false.
        if (pageBitmap != null && qrBitmap != null) {
            List<ImageSlice> slices = new ArrayList<>();
            int pageWidth = pageBitmap.getWidth();
            int qrWidth = qrBitmap.getWidth();
            // scale the wider image down so both parts share one width
            if (pageWidth < qrWidth) {
                // The QR footer is wider, so it is shrunk to the page width; e.g. page 540 wide
                // and QR 1080x400 give per1 = 0.5 and a 540x200 QR slice. The (int) casts
                // truncate, so an inexact ratio can leave the scaled slice a pixel short.
                double per1 = pageWidth * 1.0 / qrWidth;
                Bitmap newQRBitmap = Bitmap.createScaledBitmap(qrBitmap, (int) (qrWidth * per1), (int) (qrBitmap.getHeight() * per1), false);
                // The page slice is added first so it is drawn on top and the QR footer below it.
                slices.add(ImageSlice.create(pageBitmap));
                slices.add(ImageSlice.create(newQRBitmap));
            } else {
                // Also taken for equal widths, where per1 is 1.0 and the page keeps its size; e.g.
                // page 1440x3000 with QR 720 wide gives per1 = 0.5 and a 720x1500 page slice.
                double per1 = qrWidth * 1.0 / pageWidth;
                Bitmap newPageBitmap = Bitmap.createScaledBitmap(pageBitmap, (int) (pageWidth * per1), (int) (pageBitmap.getHeight() * per1), false);
                slices.add(ImageSlice.create(newPageBitmap));
                slices.add(ImageSlice.create(qrBitmap));
            }
            Bitmap result = null;
            if (!slices.isEmpty()) {
                try {
                    // Starting at MIN_VALUE lets any real width win; if every slice is skipped, w
                    // stays negative and h stays 0, the size check fails, and result remains null.
                    int w = Integer.MIN_VALUE;
                    int h = 0;
                    for (ImageSlice slice : slices) {
                        if (slice == null || slice.bitmap == null || slice.bitmap.isRecycled()) {
                            continue;
                        }
                        if (w < slice.bitmap.getWidth()) {
                            w = slice.bitmap.getWidth();
                        }
                        // The canvas height is the sum of each slice's height plus its gaps; e.g.
                        // 1500 + 200 with zero gaps gives 1700.
                        h += slice.topGap + slice.bitmap.getHeight() + slice.bottomGap;
                    }
                    if (h > 0 && w > 0) {
                        result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(result);
                        Rect rect = new Rect();
                        int height = 0;
                        // stack the slices vertically, recycling each one once drawn
                        for (ImageSlice slice : slices) {
                            if (slice == null || slice.bitmap == null || slice.bitmap.isRecycled()) {
                                continue;
                            }
                            // Each slice is drawn at its own size from x = 0, so a slice narrower
                            // than w is left-aligned and the pixels to its right stay transparent.
                            rect.top = height + (int) (slice.topGap * 1f);
                            rect.left = 0;
                            rect.right = (int) (1f * slice.bitmap.getWidth());
                            rect.bottom = rect.top + (int) (1f * slice.bitmap.getHeight());
                            canvas.drawBitmap(slice.bitmap, null, rect, null);
                            height = rect.bottom + (int) (slice.bottomGap * 1f);
                            // The slice bitmaps are recycled once drawn and must not be used again
                            // after this loop.
                            slice.bitmap.recycle();
                        }
                    }
                } catch (Throwable throwable) {
                    // Any throwable, including an out-of-memory error from createBitmap, is logged
                    // rather than propagated; result keeps whatever was assigned before the
                    // failure.
                    LogReporter.errorWithStack("ShareImageManager", throwable);
                }
            }
            // The result of the save becomes the task result that onPostExecute receives.
            sucess = BitmapUtils.saveBitmapToFile(result, WebShareHelper.getShareImagePath());
        } else {
            owner.callback.onShareCancel();
            sucess = false;
        }
        return sucess;
    }

    @Override
    public void onPostExecute(Boolean success) {
        // Every channel shares the single local PNG written in doInBackground.
        if (success) {
            String title = owner.jsInterface.mTitle;
            String description = owner.jsInterface.mDes;
            String shareURL = owner.shareUrl;
            // WX_FRIEND is put twice; the later PIC entry replaces WEBPAGE because the map keeps
            // one value per key. That leaves WX_FRIEND, WX_TIMELINE and QQ as PIC and WB as
            // PICANDTEXT.
            ArrayMap<ShareChannelType, ShareContentType> contentTypeMap = new ArrayMap<>();
            ShareRealContent content = new ShareRealContent(title, description);
            ShareRealContent content_touxian = new ShareRealContent(title, description);
            ShareRealContent content_moments = new ShareRealContent(title, description);
            ShareRealContent content_qzone = new ShareRealContent(title, description);
            ShareRealContent content_qq = new ShareRealContent(title, description);
            ShareRealContent content_wx = new ShareRealContent(title, description);
            ShareRealContent content_weibo = new ShareRealContent(title, description);
            contentTypeMap.put(ShareChannelType.WX_FRIEND, ShareContentType.WEBPAGE);
            contentTypeMap.put(ShareChannelType.WX_TIMELINE, ShareContentType.PIC);
            contentTypeMap.put(ShareChannelType.QQ, ShareContentType.PIC);
            contentTypeMap.put(ShareChannelType.WB, ShareContentType.PICANDTEXT);
            content.mShareURL = shareURL;
            content_touxian.mShareURL = shareURL;
            content_moments.mShareURL = shareURL;
            content_qzone.mShareURL = shareURL;
            content_qq.mShareURL = shareURL;
            content_wx.mShareURL = shareURL;
            content_weibo.mShareURL = shareURL;
            String imagePath = WebShareHelper.getShareImagePath();
            content.mShareLocalImage = imagePath;
            content_touxian.mShareLocalImage = imagePath;
            content_wx.mShareLocalImage = imagePath;
            content_moments.mShareLocalImage = imagePath;
            content_qzone.mShareLocalImage = imagePath;
            content_qq.mShareLocalImage = imagePath;
            content_weibo.mShareLocalImage = imagePath;
            contentTypeMap.put(ShareChannelType.WX_FRIEND, ShareContentType.PIC);
            // The content array uses the same order as in WebShareHelper.prepareShare. The config
            // is stored on the owner before the listener is notified.
            owner.shareConfig = new ShareContentConfig(contentTypeMap, new ShareRealContent[]{content_wx, content_moments, content, content_touxian, content_qzone, content_qq, content_weibo}, null);
            owner.callback.onShareContent(owner.shareConfig);
        } else {
            // A failed save, or a cancelled composition, shows a short failure toast and reports
            // cancellation.
            ToastUtils.showToast("分享失败", 0);
            owner.callback.onShareCancel();
        }
    }

    @Override
    public void onPreExecute() {
        // The WebView is passed only to supply layout parameters; with attachToRoot false the
        // footer is never added to it.
        View view = LayoutInflater.from(AppDelegate.getAppContext()).inflate(R.layout.share_bottom_qr, owner.webView, false);
        ImageView ivQR = view.findViewById(R.id.shareQR);
        view.setBackgroundColor(Color.WHITE);
        ivQR.setImageResource(R.drawable.app_qr);
        Bitmap bitmap = null;
        try {
            // UNSPECIFIED lets the footer take its natural size. The measured width decides the QR
            // slice width in doInBackground.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Using the same UNSPECIFIED spec for the height lets the footer take its natural
            // height as well.
            int heightMeasureSpec = widthMeasureSpec;
            view.measure(widthMeasureSpec, heightMeasureSpec);
            LogReporter.debug("convertViewToBitmap", "view.getMeasuredWidth() " + view.getMeasuredWidth());
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            LogReporter.errorWithStack("convertViewToBitmap", e);
        }
        // This assignment happens before doInBackground reads the field, so the background step
        // sees the rendered footer or null.
        qrBitmap = bitmap;
    }
}
