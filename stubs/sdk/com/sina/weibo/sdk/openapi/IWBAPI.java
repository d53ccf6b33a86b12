// Stand-in for com.sina.weibo.sdk.openapi.IWBAPI of the Weibo SDK, which is not served. Only the
// members the app calls.
package com.sina.weibo.sdk.openapi;

public interface IWBAPI {
    boolean isWBAppInstalled();
}
