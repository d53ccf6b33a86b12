// Stand-in for com.hyphenate.EMValueCallBack (Hyphenate/Easemob IM SDK): result of a call that yields a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
