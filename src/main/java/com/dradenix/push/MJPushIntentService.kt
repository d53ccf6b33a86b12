/*
 * Receives push SDK callbacks and turns transmitted messages into local notifications. The payload
 * is decoded as UTF-8 JSON into PushData and stamped with the message's task and message ids. It
 * is then wrapped in a notification class picked by its name, and shown either directly or after
 * Glide loads its image. Arrival feedback goes back through PushManager. A changed client id is
 * saved in ProcessPrefer before a push-info sync starts.
 */
package com.dradenix.push

import android.content.Context
import android.text.TextUtils
import app.log.LogReporter
import push.notify.PushNotification
import push.notify.PushNotificationTarget
import app.push.intent.AppPushIntent
import app.push.intent.DefaultPushIntent
import app.push.intent.NativeSkipPushIntent
import app.push.sync.PushInfoSyncer
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.tool.AppDelegate
import java.nio.charset.StandardCharsets
import java.util.Calendar

class MJPushIntentService : GTIntentService() {
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {

        // Start of the timing logged at the end, which spans the whole handler including both
        // feedback calls.
        val startTime: Long = System.currentTimeMillis()
        LogReporter.info(TAG, "processPushInfo start")
        var processedPushData: PushData? = null
        var taskID: String? = null
        var msgID: String? = null
        if (null != msg) {
            val data: ByteArray? = msg.getPayload()
            if (null != data) {
                taskID = msg.taskId
                msgID = msg.messageId
                //process data error will omit current push
                try {
                    // Any decode or parse failure is caught and logged, leaving processedPushData
                    // null, so no notification is shown for this message while the plain arrival
                    // feedback below is still sent.
                    val dataStr = String(data, StandardCharsets.UTF_8)
                    LogReporter.info(TAG, "processPushInfo taskID:" + taskID + ", msgID:" + msgID + ", data json: " + dataStr)
                    val gson = Gson()
                    processedPushData = gson.fromJson(dataStr, PushData::class.java)
                } catch (e: Throwable) {
                    LogReporter.errorWithThrowable(TAG, "processPushInfo taskID:" + taskID + ", msgID:" + msgID, e)
                }
                if (null == processedPushData) {
                    LogReporter.error(TAG, "processPushInfo taskID:" + taskID + ", msgID:" + msgID + ", data null")
                } else {
                    // The ids come from the transport message and overwrite whatever the JSON
                    // held.
                    processedPushData.taskid = taskID
                    processedPushData.messageid = msgID

                    // An empty name falls back to the default notice style; otherwise the tag
                    // picks the class. The inner when has no else, so every PushType constant
                    // needs a branch here.
                    val pushNotification: PushNotification = when {
                        TextUtils.isEmpty(processedPushData.name) -> DefaultPushIntent(processedPushData)
                        else -> {
                            when (processedPushData.getPushTypeByTag(processedPushData.name)) {
                                PushType.NOTICE -> DefaultPushIntent(processedPushData)
                                PushType.NATIVE_SKIP -> NativeSkipPushIntent(processedPushData)
                                PushType.LIFE_H5 -> AppPushIntent(processedPushData)
                            }
                        }
                    }
                    val appContext = AppDelegate.getAppContext()

                    val pushData = pushNotification.pushData
                    // With an image URL, the bitmap is loaded asynchronously and handed to
                    // PushNotificationTarget together with the notification; without one, the
                    // notification is shown at once with a null bitmap.
                    if (pushData != null && !TextUtils.isEmpty(pushData.image)) {
                        Glide.with(AppDelegate.getAppContext())
                                .asBitmap()
                                .load(pushData.image)
                                .into(PushNotificationTarget(pushNotification, appContext))
                    } else {
                        pushNotification.showNotification(appContext, null)
                    }

                    // Sent only for messages that parsed, after the notification was shown or its
                    // image load was started.
                    PushManager.getInstance().sendFeedbackMessage(appContext, msg.taskId, msg.messageId, FeedMessageType.PUSH_ARRIVED_SHOW.value())
                }
            }
        }
        // Sent on every callback, including an empty or unparseable payload and a null msg, in
        // which case null ids are passed.
        PushManager.getInstance().sendFeedbackMessage(context, msg?.taskId, msg?.messageId, FeedMessageType.PUSH_ARRIVED.value())

        val endTime = System.currentTimeMillis()
        LogReporter.info(TAG, "onReceive send feedback took time: " + (endTime - startTime))
        LogReporter.info(TAG, "onReceive push TaskId:" + msg?.taskId + ", msgID:" + msg?.messageId)

    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        LogReporter.info(TAG, "onReceiveOnlineState online:" + online)
    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        LogReporter.error(TAG, "onReceiveClientId -> clientid = " + clientid)

        // The stored id is replaced and a sync started only when the new id is non-empty and
        // differs, so repeated delivery of the same id only logs.
        val processPrefer = ProcessPrefer()
        val saveClientId = processPrefer.clientId
        if (!TextUtils.isEmpty(clientid) && clientid != saveClientId) {
            processPrefer.setString(ProcessPrefer.KeyConstant.CLIENT_ID, clientid)
            //add to sync mechanism
            PushInfoSyncer().syncPushInfo()
        }
        // The hour of day is only logged; nothing else here reads it.
        val calendar = Calendar.getInstance()
        val hourOfDay: Int = calendar.get(Calendar.HOUR_OF_DAY)
        LogReporter.info(TAG, "onReceiveClientId: CurrentTime" + hourOfDay)

    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        // Clicks are only logged; this handler starts no navigation.
        if (msg == null) {
            return
        }
        LogReporter.info(TAG, "onNotificationMessageClicked task:" + msg.taskId + ", msgID:" + msg.messageId + ", title:" + msg.title + ", content:" + msg.content)
    }
}
