/*
 * Parcelable selection settings: single mode, use of the system gallery, a photo limit and a
 * source code compared with the FROM_ constants. Builder sets only single and useGallery, so limit
 * and from stay 0 until set directly. writeToParcel writes single, useGallery, limit and from, and
 * the private constructor reads them back in that same order.
 */
package com.dradenix.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryOptions implements Parcelable {
    private boolean single;
    /**
     * 是否调用系统的gallery
     */
    private boolean useGallery;
    /**
     * 可选照片限制
     */
    private int limit;
    /**
     * 打开图库的来源
     */
    private int from;
    public static final int FROM_POSTCARD = 1;
    /**
     * 天气观察员
     */
    public static final int FROM_SKY_WATCHER = 2;

    public GalleryOptions() {}

    public static class Builder {
        private final GalleryOptions options = new GalleryOptions();

        public Builder isSingle(boolean single) {
            options.setSingle(single);
            return this;
        }

        public Builder useGallery(boolean useGallery) {
            options.useGallery(useGallery);
            return this;
        }

        /**
         * Returns the same instance each time, so reusing the Builder changes results already
         * returned.
         */
        public GalleryOptions build() {
            return options;
        }
    }

    public int getFrom() {
        return from;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Reading single does not adjust limit. Callers such as PhotoFragmentActivity force limit 1
     * themselves after checking it.
     */
    public boolean getSingle() {
        return single;
    }

    public boolean isGallery() {
        return useGallery;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void useGallery(boolean useGallery) {
        this.useGallery = useGallery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Booleans travel as 1 or 0, and only 1 reads back as true.
        parcel.writeInt(single ? 1 : 0);
        parcel.writeInt(useGallery ? 1 : 0);
        parcel.writeInt(limit);
        parcel.writeInt(from);
    }

    private GalleryOptions(Parcel in) {
        single = (in.readInt() == 1);
        useGallery = (in.readInt() == 1);
        limit = in.readInt();
        from = in.readInt();
    }

    public static final Creator<GalleryOptions> CREATOR = new Creator<GalleryOptions>() {
        public GalleryOptions createFromParcel(Parcel in) {
            return new GalleryOptions(in);
        }

        public GalleryOptions[] newArray(int size) {
            return new GalleryOptions[size];
        }
    };
}
