// Stand-in for com.sina.weibo.sdk.common.UiError of the Weibo SDK, which is not served: the error
// Weibo reports.
package com.sina.weibo.sdk.common;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
