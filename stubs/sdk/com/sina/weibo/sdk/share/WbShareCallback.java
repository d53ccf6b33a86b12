// Stand-in for com.sina.weibo.sdk.share.WbShareCallback of the Weibo SDK, which is not served: the
// answer to a Weibo share.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
