/*
 * Loads the mojiaudio native library via ReLinker at class initialization and exposes a single
 * static native decrypt call.
 */
package com.dradenix.ndk;

import android.content.Context;

import com.dradenix.tool.AppDelegate;

import app.log.LogReporter;
import com.getkeepsafe.relinker.ReLinker;

public class EMAudioJNIManager {
    private static final String TAG = "EMAudioJNIManager";

    // 加载本地解密库
    static {
        try {
            Context context = AppDelegate.getAppContext();
            ReLinker.loadLibrary(context, "mojiaudio", null, null);
        } catch (Throwable e) {
            LogReporter.errorWithStack(TAG, e);
        }
    }

    /**
     * 解密
     * @param aesCtx 解密所需的参数
     * @param sourceData 要解密的数据
     * @return 解密后的数据
     */
    public static native Object nativeDecrypt(String aesCtx, Object sourceData);
}
