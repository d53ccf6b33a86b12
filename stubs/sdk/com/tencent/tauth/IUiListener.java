// Stand-in for com.tencent.tauth.IUiListener of the QQ Open SDK, which is not served: the callback
// of a QQ login or share request. Only the members the app calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
