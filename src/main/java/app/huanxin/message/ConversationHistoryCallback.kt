/*
 * On success, starts one history fetch of up to 50 messages for each conversation in the returned
 * map, and each fetch reports to its own new MessageHistoryCallback. Failure is only logged.
 */
package app.huanxin.message

import app.log.LogReporter
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation

/**
 * 会话列表回调
 */
class ConversationHistoryCallback : EMValueCallBack<Map<String, EMConversation>> {
    override fun onSuccess(conversations: Map<String, EMConversation>?) {
        LogReporter.info("TentInfoManager", "获取服务器数据成功" + conversations)
        // A null map or a null entry is skipped, so no fetch starts for it.
        conversations?.forEach { (_, u) ->
            u?.let {
                EMClient.getInstance().chatManager().asyncFetchHistoryMessage(it.conversationId(), it.type, 50,
                    null, MessageHistoryCallback())
            }
        }

    }

    override fun onError(error: Int, errorMsg: String?) {
        LogReporter.info("TentInfoManager", "获取服务器数据失败$errorMsg")
    }

}
