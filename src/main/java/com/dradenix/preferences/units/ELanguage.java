/*
 * Lists the app's selectable languages. Each one pairs a Locale with string resource ids for its
 * name and description. DEFAULT has a null Locale and uses the follow-OS name.
 */
package com.dradenix.preferences.units;

import com.dradenix.mjcore.R;

import java.util.Locale;

public enum ELanguage {
	DEFAULT(null, R.string.follow_os, R.string.empty), CN(Locale.CHINA, R.string.language_cn, R.string.empty), HK(new Locale("zh", "HK"), R.string.language_hk, R.string.empty), TW(
			Locale.TAIWAN, R.string.language_tw, R.string.empty);

	private Locale mLocale;
	private int mNameId;
	private int mDescId;

	ELanguage(Locale locale, int nameId, int descId) {
		mLocale = locale;
		mNameId = nameId;
		mDescId = descId;
	}

	public int getDescId() {
		return mDescId;
	}

	public Locale getLocale() {
		return mLocale;
	}

	public int getNameId() {
		return mNameId;
	}
}
