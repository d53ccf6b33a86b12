/*
 * Receives the outcome of each history fetch started by ConversationHistoryCallback and only logs
 * it. The fetched messages are neither stored nor passed on.
 */
package app.huanxin.message

import app.log.LogReporter
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMCursorResult
import com.hyphenate.chat.EMMessage

/**
 * 获取消息
 */
class MessageHistoryCallback : EMValueCallBack<EMCursorResult<EMMessage>> {
    override fun onError(error: Int, errorMsg: String?) {
        LogReporter.info("TentInfoManager", "获取服务器数据EMMessage失败" + errorMsg)
    }

    override fun onSuccess(result: EMCursorResult<EMMessage>?) {
        LogReporter.info("TentInfoManager", "获取服务器数据EMMessage成功" + result)
    }

}
