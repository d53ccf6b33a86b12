// Stand-in for com.hyphenate.EMChatRoomChangeListener (Hyphenate/Easemob IM SDK): membership changes of joined chat rooms.
package com.hyphenate;

public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant);
}
