// Stand-in for com.huawei.hms.support.log.HMSLog of the Huawei HMS Core SDK, which is not served:
// the SDK's log facade, here writing to android.util.Log. Only the members the app calls.
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
