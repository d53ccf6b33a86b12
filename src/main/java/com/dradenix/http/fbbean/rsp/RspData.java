/*
 * Lists tag values for the Rsp data union: 0 means no data, 1 means a Layer table.
 */
package com.dradenix.http.fbbean.rsp;

@SuppressWarnings("unused")
public final class RspData {
    public static final byte Layer = 1;
    public static final byte NONE = 0;
    public static final String[] names = {"NONE", "Layer"};

    private RspData() {
    }

    public static String name(int index) {
        return names[index];
    }
}
