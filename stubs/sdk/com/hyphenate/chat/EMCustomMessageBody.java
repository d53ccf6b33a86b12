// Stand-in for com.hyphenate.chat.EMCustomMessageBody (Hyphenate/Easemob IM SDK): body of a custom message, named by its event.
package com.hyphenate.chat;

public class EMCustomMessageBody extends EMMessageBody {
    private final String event;

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    @Override
    public String toString() {
        return "custom:" + event;
    }
}
