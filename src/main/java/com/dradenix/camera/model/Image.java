/*
 * Parcelable record of one picked picture: up to four URIs for its original, content, cropped and
 * compressed forms, plus an exifFrom string and an isCamera int. equals and hashCode both use
 * exactly these six fields, so equal Images hash alike.
 */
package com.dradenix.camera.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Image implements Parcelable {
    public static final String FILE_PREFIX = "file://";

    public Uri originalUri;
    public String exifFrom;
    public int isCamera = 0;
    public Uri contentUri;
    public Uri cropUri;
    public Uri compressUri;

    public Image(Uri originalUri) {
        this.originalUri = originalUri;
    }

    public Image(Uri originalUri, Uri contentUri, Uri cropUri, Uri compressUri) {
        this.originalUri = originalUri;
        this.contentUri = contentUri;
        this.cropUri = cropUri;
        this.compressUri = compressUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order exifFrom, four URIs, isCamera must match the Parcel constructor exactly, or
        // values are read into the wrong fields.
        parcel.writeString(exifFrom);

        // A null URI is written as an empty string, so the reader always has a string to pass to
        // Uri.parse. After the round trip, that field holds a parsed Uri instead of null.
        parcel.writeString(originalUri == null ? "" : originalUri.toString());
        parcel.writeString(contentUri == null ? "" : contentUri.toString());
        parcel.writeString(cropUri == null ? "" : cropUri.toString());
        parcel.writeString(compressUri == null ? "" : compressUri.toString());

        parcel.writeInt(isCamera);

    }

    private Image(Parcel in) {
        exifFrom = in.readString();
        originalUri = Uri.parse(in.readString());
        contentUri = Uri.parse(in.readString());
        cropUri = Uri.parse(in.readString());
        compressUri = Uri.parse(in.readString());
        isCamera = in.readInt();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Image image = (Image)o;
        // Objects.equals lets null URIs and a null exifFrom match only a null on the other side.
        return isCamera == image.isCamera && Objects.equals(originalUri, image.originalUri) && Objects.equals(contentUri, image.contentUri) && Objects.equals(cropUri, image.cropUri) && Objects.equals(compressUri, image.compressUri) && Objects.equals(exifFrom, image.exifFrom);
    }

    @Override
    public int hashCode() {
        return Objects.hash(originalUri, contentUri, cropUri, compressUri, isCamera, exifFrom);
    }

}
