// Stand-in for UMHybrid, Umeng's hybrid (H5 page) statistics bridge, which is not served: page
// calls are accepted and dropped, as the Umeng analytics stand-in does.
package com.dradenix.webview.umeng;

import android.webkit.WebView;

public class UMHybrid {

    public static void onPageFinished(WebView view, String url) {
    }

    public static void shouldOverrideUrlLoading(WebView view, String url) {
    }

    public static void onPageChanged(String url) {
    }
}
