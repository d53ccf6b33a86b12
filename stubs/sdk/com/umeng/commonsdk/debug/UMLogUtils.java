// Stand-in for com.umeng.commonsdk.debug.UMLogUtils of the Umeng common SDK, which is not served:
// builds the link to an Umeng developer document that the SDK's log lines point at. Only the
// members the app calls.
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    private static final String DOC_URL = "https://developer.umeng.com/docs/";

    private UMLogUtils() {
    }

    public static String makeUrl(String path) {
        return DOC_URL + path;
    }
}
