/*
 * Loads the native library "encrypt" once, through ReLinker in the static initializer, so
 * nativeEncodeParams can run. A load failure is only logged, and the native method is then left
 * without an implementation.
 */
package com.dradenix.mjweather.library;

import android.content.Context;

import com.dradenix.tool.AppDelegate;

import app.log.LogReporter;
import com.getkeepsafe.relinker.ReLinker;

public class Digest {
	public final static int initResult;
	
	static {
		initResult = 0;
		try {
			Context context = AppDelegate.getAppContext();

			// 加载功能库
			ReLinker.loadLibrary(context, "encrypt", null, null);
		} catch (Throwable e) {
			LogReporter.errorWithStack("Digest", e);
		}
	}
	
	public native static String nativeEncodeParams(String param);
}
