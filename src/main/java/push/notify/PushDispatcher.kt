/*
 * Starts push click handling only for a non-empty push type, handing the intent to a new
 * PushClickTask on the IO thread type, and otherwise logs why it stopped.
 */
package push.notify

import android.content.Intent
import android.text.TextUtils
import app.log.LogReporter
import com.dradenix.tool.thread.ThreadType

/**
 * Description : 消息分发器
 */
class PushDispatcher {

    fun dispatch(pushType: String?, intent: Intent?) {
        if (!TextUtils.isEmpty(pushType)) {
            // Creates a fresh task per call. The task rereads push_type from the intent, so
            // pushType here only decides whether to start.
            PushClickTask().execute(ThreadType.IO_THREAD, intent)
        } else {
            LogReporter.info(TAG, StringBuilder("push type is empty:").append(TextUtils.isEmpty(pushType)).append(", intent is null:").append(intent == null).toString())
        }
    }

    companion object {
        private val TAG = "NotifyPushManager"
    }
}
