// Stand-in for the log helper of the vivo push SDK (not served; the SDK ships it under the short
// name com.vivo.push.util.p), here writing to android.util.Log. Only the members the app calls.
package com.vivo.push.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
