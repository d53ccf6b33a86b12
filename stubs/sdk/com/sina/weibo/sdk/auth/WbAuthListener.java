// Stand-in for com.sina.weibo.sdk.auth.WbAuthListener of the Weibo SDK, which is not served: the
// answer to a log-in's authorize request.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
