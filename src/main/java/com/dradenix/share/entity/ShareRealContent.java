/*
 * Holds what one channel shares and turns its image fields into a thumbnail. Callers set the
 * public fields directly after the constructor fills the title and summary. getThumbBitmap prefers
 * a local file path over a network address and yields null when neither gives an image.
 */
package com.dradenix.share.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.dradenix.tool.AppDelegate;

import java.io.Serializable;

/**
 * What one channel shares: text, link, images and mini program; passed to the share activities
 * as the "shareContent" extra.
 */
public class ShareRealContent implements Serializable {
    public String mShareTitle;
    public String mShareSummary;
    public String mShareURL;
    public String mShareLocalImage;
    public String mShareNetImage;
    public String mMiniProgramUserName;
    public String mMiniProgramPath;
    public ShareContentType mShareContentType;
    /**
     * Defaults to true for every new instance; a caller that wants it off must set it false.
     */
    public boolean mNeedAddQRCode = true;

    public ShareRealContent(String title, String summary) {
        mShareTitle = title;
        mShareSummary = summary;
    }

    /**
     * The local image, else the network image (loaded synchronously, off the main thread), else
     * null.
     */
    public Bitmap getThumbBitmap() {
        if (!TextUtils.isEmpty(mShareLocalImage)) {
            return BitmapFactory.decodeFile(mShareLocalImage);
        }
        // Only values beginning with "http" are fetched, so any other string here is ignored and
        // the method returns null.
        if (!TextUtils.isEmpty(mShareNetImage) && mShareNetImage.startsWith("http")) {
            try {
                // submit().get() blocks until Glide finishes; any failure, including interruption,
                // is caught below and becomes null.
                return Glide.with(AppDelegate.getAppContext()).asBitmap().load(mShareNetImage).submit().get();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
