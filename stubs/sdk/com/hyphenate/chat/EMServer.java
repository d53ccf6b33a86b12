// Part of the Hyphenate/Easemob IM stand-in: what the real SDK reaches over the network, kept in
// process: accounts, chat rooms and each account's conversations, plus the messages that wait
// for an account that is not logged in. logInElsewhere is the one way in for a run: the same
// account logging in on another device, which ends this device's session as the service does.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EMServer {
    static final EMServer INSTANCE = new EMServer();

    /** Account name -> password. */
    final Map<String, String> accounts = new HashMap<>();
    /** Room id -> room. */
    final Map<String, EMChatRoom> rooms = new HashMap<>();
    /** Account name -> its conversations by conversation id. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** Account name -> messages that arrived while it was not logged in. */
    private final Map<String, List<EMMessage>> offline = new HashMap<>();

    private EMServer() {
    }

    /** The account logs in on another device: this device, if logged in as it, is disconnected (206). */
    public static void logInElsewhere(String user, String pwd) {
        synchronized (INSTANCE) {
            if (!pwd.equals(INSTANCE.accounts.get(user))) {
                return;
            }
        }
        EMClient client = EMClient.getInstance();
        if (user.equals(client.getCurrentUser())) {
            client.disconnect(com.hyphenate.EMError.USER_LOGIN_ANOTHER_DEVICE);
        }
    }

    synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation conversation = map.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    synchronized boolean contains(String user, EMMessage message) {
        for (EMConversation conversation : conversationsOf(user).values()) {
            if (conversation.messages.contains(message)) {
                return true;
            }
        }
        return false;
    }

    /** The receivers of a message: the peer of a one-to-one chat, else the room's members but the sender. */
    synchronized List<String> receivers(EMMessage message) {
        List<String> receivers = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (accounts.containsKey(message.getTo()) && !message.getTo().equals(message.getFrom())) {
                receivers.add(message.getTo());
            }
        } else {
            EMChatRoom room = rooms.get(message.getTo());
            if (room != null) {
                for (String member : room.members) {
                    if (!member.equals(message.getFrom())) {
                        receivers.add(member);
                    }
                }
            }
        }
        return receivers;
    }

    synchronized void keepOffline(String user, EMMessage message) {
        List<EMMessage> list = offline.get(user);
        if (list == null) {
            list = new ArrayList<>();
            offline.put(user, list);
        }
        list.add(message);
    }

    synchronized List<EMMessage> takeOffline(String user) {
        List<EMMessage> list = offline.remove(user);
        return list == null ? new ArrayList<EMMessage>() : list;
    }
}
