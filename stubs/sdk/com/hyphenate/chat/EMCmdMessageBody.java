// Stand-in for com.hyphenate.chat.EMCmdMessageBody (Hyphenate/Easemob IM SDK): body of a command message, named by its action.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    public String toString() {
        return "cmd:" + action;
    }
}
