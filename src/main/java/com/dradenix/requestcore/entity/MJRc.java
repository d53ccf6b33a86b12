/*
 * Status result read from JSON keys "c" and "p"; it succeeds only when the code equals 0, and its
 * description is the "p" text.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

import app.util.text.TextFormatter;

public class MJRc extends IResult {

    @SerializedName("c")
    private int code;
    @SerializedName("p")
    private String message = "";

    public MJRc(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean OK() {
        return code == OK_STATUS_CODE;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return message;
    }

    @Override
    public String toString() {
        // Prints both raw fields, for example code 0 and text "ok" give "MJRc c:0, p:ok".
        return TextFormatter.createBuilder("MJRc c:")
                .append(code)
                .append(", p:")
                .append(message)
                .toString();
    }
}
