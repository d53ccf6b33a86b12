/*
 * Checked exception carrying an int code beside the usual message and cause; constructors without
 * a code leave it at 0, and toString puts the code in front of the standard exception text.
 */
package com.dradenix.requestcore;

import app.util.text.TextFormatter;

/**
 * Description: 异常处理类，可根据code来判断非业务的异常类型，比如http code，解析异常code等
 */
public class MJException extends Exception {

    private int mCode;

    public MJException(String message) {
        super(message);
    }

    public MJException(String message, Throwable cause) {
        super(message, cause);
    }

    public MJException(Throwable cause) {
        super(cause);
    }

    public MJException(int code) {
        // Delegates with an empty message, so getMessage returns "" rather than null.
        this(code, "");
    }

    public MJException(int code, Throwable cause) {
        super(cause);
        this.mCode = code;
    }

    public MJException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return TextFormatter.createBuilder("code:").append(mCode).append("  ").append(super.toString()).toString();
    }
}
