// Stand-in for com.meizu.cloud.pushinternal.DebugLogger of the Meizu push SDK, which is not served:
// the SDK's log helper, here writing to android.util.Log. Only the members the app calls.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public final class DebugLogger {
    private DebugLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
