// Stand-in for com.hyphenate.chat.EMConversation (Hyphenate/Easemob IM SDK): the messages between the user and one peer or room.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    public enum EMSearchDirection { UP, DOWN }

    private final String conversationId;
    private final EMConversationType type;
    /** Oldest first. */
    final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public List<EMMessage> getAllMessages() {
        synchronized (EMServer.INSTANCE) {
            // Every message kept for the conversation is returned, unlike the real SDK, whose
            // getAllMessages gives only the messages loaded into memory so far.
            return new ArrayList<>(messages);
        }
    }

    /**
     * Messages of the given type (and sender, unless from is null or empty), at most maxCount, oldest
     * first: DOWN takes those from timeStamp on, UP those up to timeStamp (the newest of them).
     */
    public List<EMMessage> searchMsgFromDB(EMMessage.Type type, long timeStamp, int maxCount, String from,
                                           EMSearchDirection direction) {
        List<EMMessage> found = new ArrayList<>();
        synchronized (EMServer.INSTANCE) {
            for (EMMessage message : messages) {
                boolean inRange = direction == EMSearchDirection.DOWN
                        ? message.getMsgTime() >= timeStamp : message.getMsgTime() <= timeStamp;
                if (message.getType() == type && inRange
                        && (from == null || from.isEmpty() || from.equals(message.getFrom()))) {
                    found.add(message);
                }
            }
        }
        if (found.size() > maxCount) {
            found = direction == EMSearchDirection.DOWN
                    ? new ArrayList<>(found.subList(0, maxCount))
                    : new ArrayList<>(found.subList(found.size() - maxCount, found.size()));
        }
        return found;
    }
}
