// Stand-in for com.hyphenate.chat.EMChatRoom (Hyphenate/Easemob IM SDK): a chat room and its members.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    private final String id;
    final List<String> members = new ArrayList<>();

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<String> getMemberList() {
        synchronized (EMServer.INSTANCE) {
            return new ArrayList<>(members);
        }
    }

    public int getMemberCount() {
        synchronized (EMServer.INSTANCE) {
            return members.size();
        }
    }
}
