/*
 * Wraps the chat SDK client for the tent feature. It registers chat-room, message and connection
 * listeners when an instance is built, logs users in and out, sends interaction and song-query
 * messages, and reads back received interactions. getInteractionList scans stored conversations
 * and also fills messageMap, the msgId cache that markRead and markReplied look up, so those two
 * do nothing until a list has been fetched. A successful login loads local conversations, which is
 * what the list scan reads. getMusicInfo and getMusicInfoHandler are the asking and answering
 * sides of a song query sent as command messages.
 */
package app.huanxin.message

import app.log.LogReporter
import app.util.text.TextFormatter
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.exceptions.HyphenateException
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mjemotion.huanxin.HXInteractionTag
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo
import com.dradenix.mjmusicplaymodule.service.AudioPlayer
import com.dradenix.preferences.ProcessPrefer

class TentInfoManager {
    /**
     * 当前用户的帐号信息
     */
    var tentUser: TentSeatsInfoResp.TentUserInfo? = null

    /**
     * 当前环信互动回调
     */
    var tentInfoChangeListener: InteractionCallback? = null

    /**
     * msgID：EMMessage
     */
    private var messageMap: HashMap<String, EMMessage>? = null

    /**
     * 接收对方推送的歌曲信息（getMusicInfo 设置）
     */
    var helper: MusicInfoCallback? = null

    /**
     * 绑定帐篷后服务端返回的空帐篷号
     */
    var pendingCount: Int = 0

    /**
     * Runs on every construction, so each TentInfoManager adds its own set of listeners; the
     * holder builds only one. TentMessageListener is given this instance.
     */
    init {
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(ChatRoomChangeListener())
        EMClient.getInstance().chatManager().addMessageListener(TentMessageListener(this))
        EMClient.getInstance().addConnectionListener(ConnectionListener())
    }

    /**
     * 获取所有的环信互动项目
     */
    fun getInteractionList(): ArrayList<EMHXInteractionInfo>? {
        // Only conversations the SDK holds in memory are scanned; LoginCallbackAdapter loads them
        // from local storage on login success.
        val conversations = EMClient.getInstance().chatManager().allConversations
        // 初始化并清除
        if (messageMap == null) {
            // The cache is rebuilt on each call, so ids from an earlier scan stop resolving in
            // markRead and markReplied.
            messageMap = HashMap()
        } else {
            messageMap?.clear()
        }
        val emMessages = ArrayList<EMMessage>()
        for (item in conversations) {
            // For each conversation, reads at most 50 custom messages from the last seven days:
            // 24*60*60*1000 = 86,400,000 fits in Int, and *7L widens the result to Long, giving
            // 604,800,000 ms.
            val msgs =
                item.value.searchMsgFromDB(
                    EMMessage.Type.CUSTOM,
                    System.currentTimeMillis() - 24 * 60 * 60 * 1000 * 7L,
                    50, item.key,
                    EMConversation.EMSearchDirection.DOWN
                )
            val temp = ArrayList<EMMessage>()
            for (message in msgs) {
                val customMsg = message.body as EMCustomMessageBody
                val customEvent = customMsg.event()
                // Keeps only the four interaction events; other custom events never reach the
                // cache or the result.
                if (customEvent == HXInteractionTag.PAT.tag || customEvent == HXInteractionTag.HUG.tag || customEvent == HXInteractionTag.HEART.tag || customEvent == HXInteractionTag.SONG.tag) {
                    temp.add(message)
                }
            }
            if (temp.isNotEmpty()) {
                emMessages.addAll(temp)
            }
        }
        // Returns null rather than an empty list when no conversation has a matching message.
        if (emMessages.isEmpty()) {
            return null
        }
        // 转换成自定义
        val result = ArrayList<EMHXInteractionInfo>()
        // Walks the collected messages from last to first; the final order comes from the sort
        // below, not from this loop.
        for (i in emMessages.size - 1 downTo 0) {
            val item: EMMessage = emMessages[i]
            // Every collected message is cached before the checks below, so markRead still finds
            // one that is later skipped for bad data.
            messageMap!![item.msgId] = item
            if (item.body !is EMCustomMessageBody) {
                continue
            }
            // 解析自定义数据
            val customMsg = item.body as EMCustomMessageBody?
            // 自定义字段
            val attributes = item.getStringAttribute("data")
            // Messages without a data attribute are skipped; sendInteraction always sets one.
            if (attributes.isNullOrEmpty()) {
                continue
            }
            val info = try {
                Gson().fromJson(attributes, EMHXInteractionInfo::class.java)
            } catch (e: JsonParseException) {
                LogReporter.error("TentInfoManager", e.message)
                null
            }
            // Drops data that fails to parse or has no user, because the lines below write into
            // info.user.
            if (info == null || info.user == null) {
                continue
            }
            info.msgTime = item.msgTime
            // Values taken from the local message replace what the JSON carried: time, sender
            // name, id and read state.
            info.user.name = item.userName
            info.msgID = item.msgId
            info.isRead = !item.isUnread
            try {
                // getBooleanAttribute throws HyphenateException when the attribute is absent; the
                // exception is logged and isReplied keeps its parsed value.
                if (item.getBooleanAttribute("isReplied")) {
                    info.isReplied = true
                }
            } catch (e: HyphenateException) {
                LogReporter.error("TentInfoManager", e.message)
            }

            // 设置所有类型
            customMsg?.event()?.let {
                when {
                    it == HXInteractionTag.PAT.tag -> {
                        info.hxInteractionTag = HXInteractionTag.PAT
                    }

                    it == HXInteractionTag.HUG.tag -> {
                        info.hxInteractionTag = HXInteractionTag.HUG
                    }

                    it == HXInteractionTag.HEART.tag -> {
                        info.hxInteractionTag = HXInteractionTag.HEART
                    }

                    it == HXInteractionTag.SONG.tag -> {
                        info.hxInteractionTag = HXInteractionTag.SONG
                    }
                }
            }
            result.add(info)
        }
        // Sorts newest first; for example, msgTime values 300, 100 and 200 end up ordered 300,
        // 200, 100.
        result.sortWith(TimeDescComparator)
        return result
    }

    /**
     * @param hxID 对方id
     * @param nickName 对方昵称
     * @param hxInteractionTag 标签类型
     */
    fun sendInteraction(hxID: String, hxInteractionTag: HXInteractionTag, nickName: String) {
        // Only the nickname is filled in, but that is enough for the receiver's
        // getInteractionList, which needs a non-null user to accept the message.
        val hxInteractionInfo = EMHXInteractionInfo()
        val user = HxUserInfo()
        user.nickName = nickName
        hxInteractionInfo.user = user
        val message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        // The tag string becomes the custom event that getInteractionList filters on and maps back
        // to HXInteractionTag.
        val body = EMCustomMessageBody(hxInteractionTag.tag)
        message.addBody(body)
        message.to = hxID
        message.setAttribute("data", Gson().toJson(hxInteractionInfo))
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * 询问对方正在播放的歌曲：发送 "getSong" 透传消息，对方以 "pushSong" 回复后交给 callback
     */
    fun getMusicInfo(hxID: String, callback: MusicInfoCallback) {
        // Replaced on each call, so if queries overlap only the newest callback is kept.
        helper = callback
        val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
        message.addBody(EMCmdMessageBody("getSong"))
        message.to = hxID
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * 回复对方的歌曲询问：把正在播放的歌曲以 "pushSong" 透传消息发回给询问者，没有在播放时 song 为 null
     */
    fun getMusicInfoHandler(from: String) {
        val info = EMGetMusicInfo()
        val player = AudioPlayer.AudioPlayerHolder.instance
        val music = player.currentMusic
        // A paused or empty player sends data with song left null, so the asker still gets a
        // reply.
        if (music != null && player.isPlaying) {
            info.song = EMGetMusicInfo.Song().apply {
                name = music.title
                id = music.songId
                groupid = music.albumId
            }
        }
        val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
        message.addBody(EMCmdMessageBody("pushSong"))
        message.to = from
        message.setAttribute("data", Gson().toJson(info))
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    fun isConnected(): Boolean {
        // For example, before any login this reports true; after a login it reports the SDK's live
        // connection flag.
        return if (!EMClient.getInstance().isLoggedInBefore) true else EMClient.getInstance().isConnected
    }

    /**
     * 环信登录
     * @param callback 用于回传登录状态 分别为 onSuccess() onError() onProgress()
     */
    fun login(userName: String, password: String, callback: LoginCallback?) {
        LogReporter.info("TentInfoManager", "登录环信用户名为：$userName")
        // The callback may be null; the adapter then only logs and, on success, loads
        // conversations.
        EMClient.getInstance().login(userName, password, LoginCallbackAdapter(callback))
    }

    /**
     * 环信登出
     */
    fun logout(callback: LoginCallback?) {
        EMClient.getInstance().logout(true, ForwardingCallBack(callback))
    }

    /**
     * 设置已读
     */
    fun markRead(msgID: String) {
        // Empty ids are ignored, as is a null or empty cache, for example before the first
        // getInteractionList call.
        if (msgID.isEmpty()) {
            return
        }
        if (!messageMap.isNullOrEmpty()) {
            val result = messageMap!![msgID]
            // Only an unread cached message is written back, so repeated calls cause a single
            // database update.
            if (result != null && result.isUnread) {
                result.isUnread = false
                EMClient.getInstance().chatManager().updateMessage(result)
            }
        }
    }

    /**
     * 已回复
     */
    fun markReplied(msgID: String) {
        if (msgID.isEmpty()) {
            return
        }
        if (!messageMap.isNullOrEmpty()) {
            val result = messageMap!![msgID]
            if (result != null) {
                try {
                    // Writes only when the flag is not already true, so repeat calls do not update
                    // again.
                    if (!result.getBooleanAttribute("isReplied")) {
                        result.setAttribute("isReplied", true)
                        EMClient.getInstance().chatManager().updateMessage(result)
                    }
                } catch (e: HyphenateException) {
                    LogReporter.error("TentInfoManager", e.message)
                    result.setAttribute("isReplied", true)
                    EMClient.getInstance().chatManager().updateMessage(result)
                }
            }
        }
    }

    /**
     * 获取座位号，状态不为 1 时返回 null
     */
    val seatNumber: String?
        get() = if (tentUser?.status == 1) tentUser?.seatNum.toString() else null

    /**
     * 查询环信用户的在线状态：营地聊天室里的成员和已连接的当前用户为 online，其余为 offline
     */
    fun getUserStatus(users: List<String>, callback: TentCallback) {
        val client = EMClient.getInstance()
        // An unset room id falls back to the empty string; if no chat room is found, members is
        // empty.
        val roomId = ProcessPrefer().getString(ProcessPrefer.KeyConstant.ROOM_ID, "")
        val members = client.chatroomManager().getChatRoom(roomId)?.memberList ?: emptyList()
        val statuses = HashMap<String, String>()
        for (user in users) {
            // For example, users [a, b] with room members [a] and current user b connected gives
            // both online; if b is disconnected, b is offline.
            val online = members.contains(user) || (user == client.currentUser && client.isConnected)
            statuses[user] = if (online) "online" else "offline"
        }
        // The map is delivered synchronously, before this method returns.
        callback.onUsers(statuses)
    }

    /**
     * 按消息时间倒序排列
     */
    object TimeDescComparator : Comparator<EMHXInteractionInfo> {
        override fun compare(
            obj0: EMHXInteractionInfo,
            obj1: EMHXInteractionInfo,
        ): Int {
            // The larger msgTime returns -1, which places the newer item first.
            return if (obj0.msgTime > obj1.msgTime) -1 else 1
        }
    }

    /**
     * Callback for tent queries; getUserStatus reports through onUsers with a map from user to
     * "online" or "offline".
     */
    interface TentCallback {
        fun onResult(result: String?)

        fun onUsers(users: HashMap<String, String>?)
    }

    /**
     *  登录环信回调
     */
    class LoginCallbackAdapter(private val callback: LoginCallback?) : EMCallBack {
        /**
         * Conversations are loaded before the caller hears of success, so work started in
         * onSuccess can read them.
         */
        override fun onSuccess() {
            LogReporter.info("TentInfoManager", "登录成功了")
            // 加载本地会话
            EMClient.getInstance().chatManager().loadAllConversations()
            callback?.onSuccess()
        }

        override fun onError(code: Int, error: String?) {
            TextFormatter.logError("登录失败了", error.toString(), "TentInfoManager")
            callback?.onError(code, error)
        }

        override fun onProgress(progress: Int, status: String?) {
            LogReporter.info("TentInfoManager", "登录中$progress")
            callback?.onProgress(progress, status)
        }
    }

    companion object {
        /**
         * Delegates to the holder, so every read of TentInfoManager.instance returns the same
         * object and its listeners are registered once by it.
         */
        val instance = TentInfoManagerHolder.instance
    }
}
