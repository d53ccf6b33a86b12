// Stand-in for com.hyphenate.chat.EMChatManager (Hyphenate/Easemob IM SDK): conversations and
// messages of the logged-in user. A sent message lands in the receivers' conversations at once;
// a receiver that is logged in here gets it through its message listeners, one that is not gets
// it when it next logs in.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** The conversations loaded into memory for the logged-in user. */
    private final Map<String, EMConversation> loaded = new LinkedHashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The loaded conversations by id; empty before loadAllConversations or with no user. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (loaded) {
            return new LinkedHashMap<>(loaded);
        }
    }

    /** Loads every stored conversation of the logged-in user into memory. */
    public void loadAllConversations() {
        String me = client.getCurrentUser();
        if (me == null) {
            return;
        }
        Map<String, EMConversation> stored = EMServer.INSTANCE.conversationsOf(me);
        synchronized (EMServer.INSTANCE) {
            synchronized (loaded) {
                loaded.putAll(stored);
            }
        }
    }

    /** Keeps the changed read state and attributes; false when the message is not the user's. */
    public boolean updateMessage(EMMessage message) {
        String me = client.getCurrentUser();
        // Only checks that EMServer holds the message for this user and writes nothing. The
        // Easemob SDK's updateMessage saves the changes to its local database.
        return me != null && message != null && EMServer.INSTANCE.contains(me, message);
    }

    /** Sends as the logged-in user; with no user, no receiver or no body nothing is sent. */
    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null || message == null || message.getTo() == null || message.getBody() == null) {
            return;
        }
        message.from = me;
        message.msgTime = System.currentTimeMillis();
        message.setUnread(false);
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        EMConversation.EMConversationType type = conversationType(message);
        if (!cmd) {
            remember(EMServer.INSTANCE.conversation(me, message.getTo(), type), message);
        }
        for (String receiver : EMServer.INSTANCE.receivers(message)) {
            EMMessage copy = message.receivedCopy();
            if (!cmd) {
                String id = type == EMConversation.EMConversationType.Chat ? me : message.getTo();
                EMConversation conversation = EMServer.INSTANCE.conversation(receiver, id, type);
                synchronized (EMServer.INSTANCE) {
                    conversation.messages.add(copy);
                }
            }
            if (receiver.equals(client.getCurrentUser()) && client.isConnected()) {
                // Listeners run right away on the sender's thread, inside sendMessage. The Easemob
                // SDK delivers messages on its own thread after a server round trip.
                dispatch(Collections.singletonList(copy));
            } else {
                EMServer.INSTANCE.keepOffline(receiver, copy);
            }
        }
    }

    /** The stored conversations of the logged-in user, as the server has them. */
    public void asyncFetchConversationsFromServer(EMValueCallBack<Map<String, EMConversation>> callback) {
        // The callback runs on the caller's thread before this method returns, as it does in
        // asyncFetchHistoryMessage. The Easemob SDK runs its async methods on its own thread and
        // calls back later.
        String me = client.getCurrentUser();
        if (me == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "user not login");
            return;
        }
        Map<String, EMConversation> result;
        synchronized (EMServer.INSTANCE) {
            result = new LinkedHashMap<>(EMServer.INSTANCE.conversationsOf(me));
        }
        synchronized (loaded) {
            loaded.putAll(result);
        }
        callback.onSuccess(result);
    }

    /**
     * One page of a conversation's history, newest first: the pageSize messages before startMsgId
     * (before the newest when startMsgId is null or empty); the cursor is the id of the oldest one.
     */
    public void asyncFetchHistoryMessage(String conversationId, EMConversation.EMConversationType type, int pageSize,
                                         String startMsgId, EMValueCallBack<EMCursorResult<EMMessage>> callback) {
        String me = client.getCurrentUser();
        if (me == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "user not login");
            return;
        }
        List<EMMessage> page = new ArrayList<>();
        synchronized (EMServer.INSTANCE) {
            EMConversation conversation = EMServer.INSTANCE.conversationsOf(me).get(conversationId);
            List<EMMessage> all = conversation == null ? new ArrayList<EMMessage>() : conversation.messages;
            int end = all.size();
            if (startMsgId != null && !startMsgId.isEmpty()) {
                for (int i = 0; i < all.size(); i++) {
                    if (startMsgId.equals(all.get(i).getMsgId())) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && page.size() < pageSize; i--) {
                page.add(all.get(i));
            }
        }
        String cursor = page.isEmpty() ? null : page.get(page.size() - 1).getMsgId();
        callback.onSuccess(new EMCursorResult<>(page, cursor));
    }

    void deliverOffline(String user) {
        List<EMMessage> messages = EMServer.INSTANCE.takeOffline(user);
        if (!messages.isEmpty()) {
            dispatch(messages);
        }
    }

    void clearMemory() {
        synchronized (loaded) {
            loaded.clear();
        }
    }

    private void remember(EMConversation conversation, EMMessage message) {
        synchronized (EMServer.INSTANCE) {
            conversation.messages.add(message);
        }
        synchronized (loaded) {
            loaded.put(conversation.conversationId(), conversation);
        }
    }

    private void dispatch(List<EMMessage> messages) {
        String me = client.getCurrentUser();
        List<EMMessage> cmds = new ArrayList<>();
        List<EMMessage> others = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.CMD) {
                cmds.add(message);
            } else {
                others.add(message);
                EMConversation.EMConversationType type = conversationType(message);
                String id = type == EMConversation.EMConversationType.Chat ? message.getFrom() : message.getTo();
                EMConversation conversation = EMServer.INSTANCE.conversation(me, id, type);
                synchronized (loaded) {
                    loaded.put(id, conversation);
                }
            }
        }
        for (EMMessageListener listener : messageListeners) {
            if (!others.isEmpty()) {
                listener.onMessageReceived(new ArrayList<>(others));
            }
            if (!cmds.isEmpty()) {
                listener.onCmdMessageReceived(new ArrayList<>(cmds));
            }
        }
    }

    private static EMConversation.EMConversationType conversationType(EMMessage message) {
        switch (message.getChatType()) {
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }
}
