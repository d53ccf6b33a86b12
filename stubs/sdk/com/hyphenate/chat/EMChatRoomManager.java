// Stand-in for com.hyphenate.chat.EMChatRoomManager (Hyphenate/Easemob IM SDK): joining and
// leaving chat rooms, kept in process. A room comes to be when its first member joins.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final EMClient client;
    /**
     * Listeners are only stored: no join or leave here calls them, unlike the real SDK, which
     * tells them when members join or leave a room.
     */
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String me = client.getCurrentUser();
        if (me == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "user not login");
            return;
        }
        if (roomId == null || roomId.isEmpty()) {
            callback.onError(EMError.CHATROOM_INVALID_ID, "invalid chat room id");
            return;
        }
        EMChatRoom room;
        synchronized (EMServer.INSTANCE) {
            room = EMServer.INSTANCE.rooms.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId);
                EMServer.INSTANCE.rooms.put(roomId, room);
            }
            if (!room.members.contains(me)) {
                room.members.add(me);
            }
        }
        callback.onSuccess(room);
    }

    public void leaveChatRoom(String roomId) {
        String me = client.getCurrentUser();
        synchronized (EMServer.INSTANCE) {
            EMChatRoom room = EMServer.INSTANCE.rooms.get(roomId);
            if (room != null && me != null) {
                room.members.remove(me);
            }
        }
    }

    public EMChatRoom getChatRoom(String roomId) {
        synchronized (EMServer.INSTANCE) {
            return EMServer.INSTANCE.rooms.get(roomId);
        }
    }

    void leaveAll(String user) {
        synchronized (EMServer.INSTANCE) {
            for (EMChatRoom room : EMServer.INSTANCE.rooms.values()) {
                room.members.remove(user);
            }
        }
    }
}
