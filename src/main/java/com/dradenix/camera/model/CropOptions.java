/*
 * Parcelable crop settings: an aspect ratio, an output size and a needCrop flag. The flag stays
 * false unless it is set directly or by Builder.build. writeToParcel and the private Parcel
 * constructor must keep the same field order (needCrop, aspectX, aspectY, outputX, outputY), or
 * values land in the wrong fields.
 */
package com.dradenix.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CropOptions implements Parcelable {
	private boolean needCrop = false;
	private int aspectX = 0;
	private int aspectY = 0;
	private int outputX = 0;
	private int outputY = 0;

	public CropOptions() {}

	/**
	 * Options built here ask for the crop.
	 */
	public static class Builder {
		private final CropOptions options = new CropOptions();

		public Builder setAspectX(int aspectX) {
			options.setAspectX(aspectX);
			return this;
		}

		public Builder setAspectY(int aspectY) {
			options.setAspectY(aspectY);
			return this;
		}

		public Builder setOutputX(int outputX) {
			options.setOutputX(outputX);
			return this;
		}

		public Builder setOutputY(int outputY) {
			options.setOutputY(outputY);
			return this;
		}

		/**
		 * Sets needCrop true whatever sizes were given, even all zeros. It returns the same
		 * instance each time, so later setter calls on this Builder change objects already built.
		 */
		public CropOptions build() {
			options.setNeedCrop(true);
			return options;
		}
	}

	public int getAspectX() {
		return aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	public int getOutputX() {
		return outputX;
	}

	public int getOutputY() {
		return outputY;
	}

	public boolean isNeedCrop() {
		return needCrop;
	}

	public void setAspectX(int aspectX) {
		this.aspectX = aspectX;
	}

	public void setAspectY(int aspectY) {
		this.aspectY = aspectY;
	}

	public void setNeedCrop(boolean needCrop) {
		this.needCrop = needCrop;
	}

	public void setOutputX(int outputX) {
		this.outputX = outputX;
	}

	public void setOutputY(int outputY) {
		this.outputY = outputY;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel parcel, int flags) {
		// The boolean is stored as 1 or 0, and the reader treats only 1 as true.
		parcel.writeInt(needCrop ? 1 : 0);
		parcel.writeInt(aspectX);
		parcel.writeInt(aspectY);
		parcel.writeInt(outputX);
		parcel.writeInt(outputY);
	}
	
	private CropOptions(Parcel in) {
		needCrop = (in.readInt() == 1);
		aspectX = in.readInt();
		aspectY = in.readInt();
		outputX = in.readInt();
		outputY = in.readInt();
	}
	
    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
		public CropOptions createFromParcel(Parcel in) {
			return new CropOptions(in);
		}

		public CropOptions[] newArray(int size) {
			return new CropOptions[size];
		}
	};
}
