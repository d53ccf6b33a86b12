/*
 * Abstract server result whose subclasses supply the code and text; success is judged against
 * OK_STATUS_CODE, and the display strings are built from getCode and getDesc.
 */
package com.dradenix.requestcore.entity;

import app.util.text.TextFormatter;

/**
 * Description: 表示服务器的结果，通过code判断是否存在错误
 */
public abstract class IResult {

    public static final int OK_STATUS_CODE = 0;

    /**
     * 判断服务器返回码是否为正确的
     */
    public abstract boolean OK();

    public abstract int getCode();

    public abstract String getDesc();

    /**
     * 做一个基本的处理
     *
     * @param containCode 是否需要包含 code
     * @return 返回基本的处理
     */
    public String formatBaseDescInfo(boolean containCode) {
        // String.valueOf turns a null description into "null"; with containCode the code is
        // appended in parentheses, so desc "fail" and code 5 give "fail(5)".
        String msg = String.valueOf(getDesc());
        if (containCode) {
            msg += TextFormatter.createBuilder("(")
                    .append(getCode())
                    .append(")")
                    .toString();
        }

        return msg;
    }

    /**
     * 表示服务器的请求结果，和HTTP CODE不同
     */
    @Override
    public String toString() {
        return TextFormatter.createBuilder("isOK:")
                .append(OK())
                .append(", code:")
                .append(getCode())
                .append(", desc:")
                .append(getDesc())
                .toString();
    }
}
