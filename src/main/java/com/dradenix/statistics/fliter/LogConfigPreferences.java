/*
 * Private preference store named "logConfig", built on SafePreferences, whose Key constants name
 * the saved dot id, dot update time, white-list-empty flag and last event upload time.
 */
package com.dradenix.statistics.fliter;

import android.content.Context;

import app.permission.mmkv.PreferenceKey;
import app.permission.mmkv.SafePreferences;

public class LogConfigPreferences extends SafePreferences{
	private final static String FILENAME = "logConfig";

	public LogConfigPreferences(Context context) {
		super(context, false);
	}

	@Override
	public String getPreferenceName() {
		return FILENAME;
	}

	@Override
	public int getFileMode() {
		return Context.MODE_PRIVATE;
	}

	public enum Key implements PreferenceKey {
		DOT_ID,
		DOT_UPDATE_TIME,
		DOT_WHITE_LIST_EMPTY, //white_list是否为空
		DOT_LAST_EVENT_UPLOAD_TIME, //上次打点上传时间
		;

	}
}
