// Stand-in for com.hyphenate.chat.EMMessage (Hyphenate/Easemob IM SDK): one message, its body and its attributes.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() * 1000);

    private final Type type;
    private EMMessageBody body;
    private ChatType chatType = ChatType.Chat;
    String msgId;
    String from;
    private String to;
    long msgTime;
    private boolean unread;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
    }

    /** A message that the logged-in user sends; from, id and time are set now and again when it is sent. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMClient.getInstance().getCurrentUser();
        message.msgId = String.valueOf(nextId.incrementAndGet());
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /** The copy that lands at one receiver: own id, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type);
        copy.body = body;
        copy.chatType = chatType;
        copy.msgId = String.valueOf(nextId.incrementAndGet());
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.unread = true;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public Type getType() {
        return type;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    /** The other party: the receiver for a message of the logged-in user, else the sender. */
    public String getUserName() {
        String me = EMClient.getInstance().getCurrentUser();
        return from != null && from.equals(me) ? to : from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, boolean value) {
        attributes.put(attribute, value);
    }

    /** The string attribute, or null when the message has none of that name. */
    public String getStringAttribute(String attribute) {
        // Any stored value is turned to a string, and a missing name gives null, unlike the real
        // SDK, whose one-argument getStringAttribute throws HyphenateException when the attribute
        // is missing.
        Object value = attributes.get(attribute);
        return value == null ? null : value.toString();
    }

    public boolean getBooleanAttribute(String attribute) throws HyphenateException {
        Object value = attributes.get(attribute);
        if (!(value instanceof Boolean)) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + attribute + " not found");
        }
        return (Boolean) value;
    }

    @Override
    public String toString() {
        return "EMMessage{id=" + msgId + ", from=" + from + ", to=" + to + ", body=" + body + ", attributes=" + attributes + "}";
    }
}
