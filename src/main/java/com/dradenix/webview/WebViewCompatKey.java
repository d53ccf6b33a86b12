/*
 * Lists preference keys for web view compatibility state; the only key is the cache-clearing flag.
 */
package com.dradenix.webview;

import app.permission.mmkv.PreferenceKey;

public enum WebViewCompatKey implements PreferenceKey {
    /**
     * webView 标识进程是否清除了缓存
     */
    CLEAR_CACHE
}
