/*
 * Carries one pickable image between screens as a Parcelable: a path, a selected flag, a camera
 * marker and an optional uri, with equality by path ignoring letter case.
 */
package com.dradenix.multiselector.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {

	public String path;            //图片路径
	public boolean selected = false;    //是否被选中
	/** 0，表示选图，否则表示拍照 **/
	public int isCamera = 0;
	public Uri uri;

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ImageItem) {
			ImageItem other = (ImageItem) obj;
			return this.path.equalsIgnoreCase(other.path);
		}
		return super.equals(obj);
	}

	// Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor, which reads path, the selected byte,
		// isCamera and uri in the same sequence.
		dest.writeString(this.path);
		dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
		dest.writeInt(this.isCamera);
		dest.writeParcelable(this.uri, flags);
	}

	public ImageItem() {
	}

	public ImageItem(Parcel in) {
		this.path = in.readString();
		this.selected = in.readByte() != 0;
		this.isCamera = in.readInt();
		this.uri = in.readParcelable(Uri.class.getClassLoader());
	}

	public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
		@Override
		public ImageItem createFromParcel(Parcel source) {
			return new ImageItem(source);
		}

		@Override
		public ImageItem[] newArray(int size) {
			return new ImageItem[size];
		}

	};
}
