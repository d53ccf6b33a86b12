/*
 * Every callback changes no state; all four log under one tag. Nullable ids and names are put into
 * the text as they come, so a missing one appears as null.
 */
package app.huanxin.message

import app.log.LogReporter
import com.hyphenate.EMChatRoomChangeListener

/**
 * 聊天室变化监听：成员进出与聊天室解散只记录日志
 */
class ChatRoomChangeListener : EMChatRoomChangeListener {
    override fun onChatRoomDestroyed(roomId: String?, roomName: String?) {
        LogReporter.info("TentInfoManager", "聊天室已解散：$roomId")
    }

    override fun onMemberJoined(roomId: String?, participant: String?) {
        LogReporter.info("TentInfoManager", "$participant 加入聊天室 $roomId")
    }

    override fun onMemberExited(roomId: String?, roomName: String?, participant: String?) {
        LogReporter.info("TentInfoManager", "$participant 离开聊天室 $roomId")
    }

    override fun onRemovedFromChatRoom(reason: Int, roomId: String?, roomName: String?, participant: String?) {
        // reason is logged as the raw number it arrives as.
        LogReporter.info("TentInfoManager", "被移出聊天室 $roomId，原因：$reason")
    }
}
