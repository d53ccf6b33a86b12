// Stand-in for com.hyphenate.chat.EMCursorResult (Hyphenate/Easemob IM SDK): one page of a server fetch and the cursor of the next.
package com.hyphenate.chat;

import java.util.List;

public class EMCursorResult<T> {
    private final List<T> data;
    private final String cursor;

    EMCursorResult(List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public List<T> getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }

    @Override
    public String toString() {
        return "EMCursorResult{data=" + data + ", cursor=" + cursor + "}";
    }
}
