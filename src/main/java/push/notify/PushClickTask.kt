/*
 * Handles a tap on a push notification in two steps that share state through fields.
 * doInBackground reads the intent's nested "bundle" extra, sends click feedback to the push SDK,
 * maps push_type to a PushType, and keeps only NATIVE_SKIP or LIFE_H5 when their payload is
 * present, reporting a click event either way. onPostExecute then opens the target: a JSON page
 * jump for NATIVE_SKIP, or a routed web page for LIFE_H5 followed by open-success feedback. Fields
 * filled in the first step are read in the second, so one instance serves one intent.
 */
package push.notify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.eventlog.EventTask
import app.log.LogReporter
import app.pagejump.PageJumpHandler
import app.placeholder2.SecurityRouter
import app.util.EventPoster
import com.igexin.sdk.PushManager
import com.dradenix.push.FeedMessageType
import com.dradenix.push.PushType
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import com.dradenix.tool.thread.task.MJAsyncTask
import org.json.JSONException
import org.json.JSONObject

/**
 * Description : 消息点击任务
 */
class PushClickTask : MJAsyncTask<Intent, Any, PushType>(ThreadPriority.NORMAL) {

    /**
     * The application context, used for push SDK feedback calls.
     */
    private val context: Context = AppDelegate.getAppContext()
    /**
     * These fields are filled by doInBackground and read by onPostExecute. They stay null when the
     * intent has no nested bundle.
     */
    private var extras: Bundle? = null
    private var targetUrl: String? = null
    private var taskId: String? = null
    private var messageId: String? = null
    private var title: String? = null
    private var openJson:String? = null


    /**
     * Returns null whenever the push type is empty, numeric, unknown, or lacks its payload, and a
     * null result makes onPostExecute only log.
     */
    override fun doInBackground(vararg params: Intent): PushType? {
        val intent = params[0]
        if (intent == null) {
            LogReporter.info(TAG, "intent is null.")
            return null
        }
        // The keys written by PushNotification.buildLaunchIntent sit inside this nested bundle,
        // not in the top-level extras.
        extras = intent.getBundleExtra("bundle")
        intent.getIntExtra("system_notify", 0)
        // push_type is read from the nested bundle, falling back to the top-level extras.
        val pushType = extras?.getString("push_type") ?: intent.getStringExtra("push_type")
        // taskId and messageId feed both feedback calls; without the bundle they stay null.
        if (null != extras) {
            targetUrl = extras?.getString("target_url")
            taskId = extras?.getString("push_task_id")
            messageId = extras?.getString("push_message_id")
        }
        var type: PushType? = null
        if (!TextUtils.isEmpty(pushType)) {
            // Click feedback is sent for every non-empty push_type, before it is known whether the
            // type is recognized.
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, FeedMessageType.PUSH_CLICK.value())
            // 也有可能pushType是个String类型的数字
            if (!TextUtils.isDigitsOnly(pushType)) {
                // Compares against each PushType's tag in turn, and the first equal tag wins.
                for (pt in PushType.values()) {
                    if (pt.tag == pushType) {
                        type = pt
                        break
                    }
                }
            }
        }
        if (type != null) {
            when (type) {
                PushType.NATIVE_SKIP -> {
                    // openjson is required: an empty value turns the result into null, yet the
                    // click report below still runs.
                    openJson = extras?.getString("openjson")
                    type = if (TextUtils.isEmpty(openJson)) {
                        null
                    } else {
                        PushType.NATIVE_SKIP
                    }

                    //上报
                    doPostStaticsInfo(openJson)
                }
                PushType.LIFE_H5 -> {
                    // Rereads target_url and title from the bundle. An empty URL turns the result
                    // into null, while the report still runs.
                    targetUrl = extras?.getString("target_url")
                    title = extras?.getString("title")
                    type = if (!TextUtils.isEmpty(targetUrl)) {
                        PushType.LIFE_H5
                    } else {
                        null
                    }
                    //上报
                    doPostStaticsInfo(targetUrl)
                }
                else -> type = null
            }
        }
        return type
    }

    /**
     * 上报数据
     */
    private fun doPostStaticsInfo(data:String?) {
        // Puts the payload, possibly null, under key_event_params and submits a click event on the
        // event thread type.
        val bundle = Bundle(1)
        bundle.putString("key_event_params", data)
        var eventTask = EventTask(EVENT_TAG.INNO_EM_APP_PUSHOPEN_CK,
                SKIP_CUSTOMER_LOOP_VIDEO, bundle)
        EventPoster.submitTask(eventTask, ThreadType.EVENT, ThreadPriority.NORMAL
        )
    }

    /**
     * Runs with the result from doInBackground.
     */
    override fun onPostExecute(type: PushType?) {
        // Null covers every case doInBackground rejected, so no page opens and no open-success
        // feedback is sent.
        if (type == null) {
            LogReporter.info(TAG, "result is null.")
            return
        }
        var postcard: SecurityRouter? = null
        when (type) {
            PushType.NATIVE_SKIP -> {
                try {
                    // A missing or malformed openjson, or a missing propertys object, throws
                    // JSONException, which is logged, and no page opens.
                    val jsonObject = JSONObject(openJson)
                    val createBullet = jsonObject.getJSONObject("propertys")
                    // Marks the jump as coming from push inside propertys before the whole object
                    // is passed to PageJumpHandler.
                    createBullet.put("from","push")
                    LogReporter.info(TAG, jsonObject.toString())
                    PageJumpHandler(AppDelegate.getAppContext())
                            .jumpToNewPage(jsonObject.toString())
                }catch (e: JSONException) {
                    LogReporter.errorWithStack(TAG,e)
                }
                // 原生跳转不发送打开回执
                return
            }
            PushType.LIFE_H5 -> {
                if (TextUtils.isEmpty("web/activity")) {
                    throw IllegalArgumentException("SecurityRouter：Parameter is invalid!")
                }
                // Routes to web/activity carrying the URL and title read in doInBackground.
                postcard = SecurityRouter("web/activity")
                        .withString("target_url", this.targetUrl)
                        .withString("title", title)
            }
            else -> {}
        }
        if (postcard != null) {
            // Tags the route as opened from push before delivering it.
            postcard
                    .setOpenFrom("push")
                    .deliver()
        } else {
            LogReporter.info(TAG, "postcard is null.")
        }
        // Reached on every non-null type except NATIVE_SKIP, and sends open-success feedback with
        // the ids from the bundle.
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, FeedMessageType.PUSH_OPEN_SUCCESS.value())
    }

    companion object {
        private val TAG = "PushNotifyDistributor"
        /**
         * The second EventTask argument for the click report. PushNotification passes the same
         * value for its arrival report.
         */
        private val SKIP_CUSTOMER_LOOP_VIDEO = 2
    }
}
