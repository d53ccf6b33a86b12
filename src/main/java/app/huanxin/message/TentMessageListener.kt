/*
 * Routes incoming chat messages to TentInfoManager. A command message with action getSong makes
 * the manager respond to its sender. A pushSong command carries song details as JSON in its data
 * attribute, which are parsed and handed to the manager's helper. A custom message carries an
 * interaction as JSON in the same attribute. The parsed object gets the sender's user name and a
 * tag chosen from the body's event, then goes to the manager's change listener. Changed,
 * delivered, read and recalled events are ignored.
 */
package app.huanxin.message

import app.log.LogReporter
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import com.dradenix.mjemotion.huanxin.HXInteractionTag
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo

class TentMessageListener(val manager: TentInfoManager) : EMMessageListener {
    override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {
        // Null and empty lists are both skipped, and the log shows only the first message's data
        // attribute.
        if (messages?.isEmpty() == false) {
            LogReporter.info("TentInfoManager", "收到透穿消息" + messages[0].getStringAttribute("data"))
            messages.forEach {
                val body = it.body
                if (body is EMCmdMessageBody) {
                    // 质询歌曲信息（另一个人。）
                    if ("getSong" == body.action()) {
                        manager.getMusicInfoHandler(it.from)
                        // 推送歌曲信息（我）
                    } else if ("pushSong" == body.action()) {
                        val data = it.getStringAttribute("data")
                        val info = Gson().fromJson(data, EMGetMusicInfo::class.java)
                        // If the manager has no helper, the parsed info is dropped.
                        manager.helper?.onMusicInfo(it.from, info)
                    }
                }
            }
        }
    }

    override fun onMessageReceived(messages: MutableList<EMMessage>?) {
        if (messages?.isEmpty() == false) {
            LogReporter.info("TentInfoManager", "收到消息" + messages[0].getStringAttribute("data"))
            messages.forEach {
                if (it.body is EMCustomMessageBody) {
                    val body = it.body as EMCustomMessageBody
                    val data = it.getStringAttribute("data")
                    // Messages with a missing or empty data attribute are skipped.
                    if (!data.isNullOrEmpty()) {
                        var info = try {
                            Gson().fromJson(data, EMHXInteractionInfo::class.java)
                        } catch (e: JsonParseException) {
                            LogReporter.error("TentInfoManager", e.message)
                            // Malformed JSON skips only this message, and the rest of the list is
                            // still processed.
                            return@forEach
                        }
                        // The sender's user name replaces any name carried in the JSON payload.
                        info.user.name = it.userName
                        // An event matching none of the four tags leaves hxInteractionTag as it
                        // was parsed.
                        when (body.event()) {
                            HXInteractionTag.PAT.tag -> info.hxInteractionTag = HXInteractionTag.PAT
                            HXInteractionTag.HUG.tag -> info.hxInteractionTag = HXInteractionTag.HUG
                            HXInteractionTag.HEART.tag -> info.hxInteractionTag = HXInteractionTag.HEART
                            HXInteractionTag.SONG.tag -> info.hxInteractionTag = HXInteractionTag.SONG
                        }
                        // The info is sent even when no tag matched, and a null listener drops it.
                        manager.tentInfoChangeListener?.onInteraction(info)
                    }
                }
            }
        }
    }

    override fun onMessageChanged(message: EMMessage?, change: Any?) {
    }

    override fun onMessageDelivered(messages: MutableList<EMMessage>?) {
    }

    override fun onMessageRead(messages: MutableList<EMMessage>?) {
    }

    override fun onMessageRecalled(messages: MutableList<EMMessage>?) {
    }
}
