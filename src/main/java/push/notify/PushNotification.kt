/*
 * Base for push notifications: a subclass supplies the tap intent, and showNotification builds and
 * posts the notification from the held PushData, then reports arrival. buildLaunchIntent gives
 * subclasses a view intent whose nested "bundle" extra carries the keys PushClickTask reads back
 * on tap. A large image may arrive from PushNotificationTarget after loading, and a bundled
 * default drawable stands in when the data names an image but the bitmap is unusable. Notification
 * ids come from a counter shared by all instances, so posts do not replace each other within a
 * process.
 */
package push.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.eventlog.EventTask
import app.log.LogReporter
import app.util.EventPoster
import com.dradenix.push.PushData
import com.dradenix.push.PushNotificationChannel
import com.dradenix.push.PushType
import com.dradenix.push.R
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import java.util.concurrent.atomic.AtomicInteger

abstract class PushNotification(data: PushData) {
    /**
     * Must be non-null when showNotification runs, because that method reads it with !!.
     */
    var pushData: PushData? = data

    /**
     * 构建点击通知后跳转的 Intent
     */
    internal abstract fun buildIntent(context: Context?): Intent?

    /**
     * 显示通知，bitmap 为通知大图
     */
    fun showNotification(context: Context, bitmap: Bitmap?) {
        var notifyBuilder: NotificationCompat.Builder?
        val intent = buildIntent(context)
        // The request code is the intent's hashCode, or 0 when buildIntent returns null. With
        // FLAG_UPDATE_CURRENT, a pending intent sharing that code has its extras replaced.
        val pendingIntent = PendingIntent.getActivity(context,
                intent?.hashCode() ?: 0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = PushNotificationChannel.PUSH
        // API 26 and up need a channel. Creating an existing channel id again does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(NotificationChannel(channel.channelId, channel.channelName, channel.importance))
                 notifyBuilder = NotificationCompat.Builder(context, channel.channelId)
        }else{
                notifyBuilder = NotificationCompat.Builder(context)
        }

        //创建通知消息体
        notifyBuilder.setTicker(pushData!!.alert)
        // alert serves as both the ticker and the body text, and title is the heading.
        notifyBuilder.setContentText(pushData!!.alert)
        notifyBuilder.setContentTitle(pushData!!.title)

        //通知时间
        notifyBuilder.setWhen(System.currentTimeMillis())
        //通知等级
        notifyBuilder.setPriority(1)
        //通知图标
        notifyBuilder.setSmallIcon(R.drawable.push_small)

        //点击后配置
        notifyBuilder.setContentIntent(pendingIntent)

        var rawBitmap = bitmap
        // Decode errors, including out-of-memory, are caught and logged, leaving rawBitmap
        // unchanged so the notification still posts.
        try {
            // The fallback applies only when the data names an image. Without one, a passed bitmap
            // is still used, and null gives no large icon.
            if (!TextUtils.isEmpty(pushData!!.image)) {
                //大图无效时使用默认图片
                if (rawBitmap == null || rawBitmap.isRecycled ||
                        rawBitmap.width <= 0 || rawBitmap.height <= 0) {
                    val options = BitmapFactory.Options()
                    //缩小为2
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // On versions below API 23, inSampleSize 2 halves each dimension, so a
                        // 400x400 resource decodes to 200x200, a quarter of the pixels.
                        options.inSampleSize = 2
                    }
                    options.inJustDecodeBounds = false
                    rawBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.push, options)
                }
            }
        } catch (e: Throwable) {
            LogReporter.errorWithStack(TAG, e)
        }

        if (rawBitmap != null) {
            notifyBuilder.setLargeIcon(rawBitmap)
        }

        val mNotification = notifyBuilder.build()

        // This is a plain assignment, so auto-cancel replaces any flags the builder set, and a tap
        // removes the notification.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL
        //通知优先级
        mNotification.priority = Notification.PRIORITY_HIGH
        //默认声音
        mNotification.defaults = Notification.DEFAULT_SOUND
        //设置Notification的本地唯一标识 （数据类型：int）
        notificationManager.notify(notificationId.getAndIncrement(), mNotification)
        //上报
        if(!TextUtils.isEmpty(pushData!!.h5)){
            // Arrival is reported with the h5 URL when present. Otherwise only a NATIVE_SKIP type,
            // looked up from name, reports native_param, and other types report nothing.
            doPostStaticsInfo(pushData!!.h5)
        }else{
            if(pushData!!.getPushTypeByTag(pushData!!.name) === PushType.NATIVE_SKIP){
                doPostStaticsInfo(pushData!!.native_param)
            }
        }
    }

    /**
     * Each key is added only when non-empty, so PushClickTask reads missing keys as null;
     * push_type comes from PushData.name.
     */
    protected fun buildLaunchIntent(context: Context): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Setting the package limits resolution of this view URI to the app's own components.
        intent.data = Uri.parse("mojiemotion://com.dradenix.mjemotion")
        intent.setPackage(context.packageName)
        // Starts a new task when needed and clears activities above an existing instance of the
        // target.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        val bundle = Bundle()
        if (null != pushData) {
            var pushType = pushData!!.name
            if (!TextUtils.isEmpty(pushType)) {
                bundle.putString("push_type", pushType)
            }
            var targetUrl = pushData!!.h5
            if (!TextUtils.isEmpty(targetUrl)) {
                // Only URLs starting with http are kept, which also covers https, and any other
                // value is dropped.
                if (targetUrl.startsWith("http")) {
                    bundle.putString("target_url", targetUrl)
                }
            }
            var pushTaskid = pushData!!.taskid
            if (!TextUtils.isEmpty(pushTaskid)) {
                bundle.putString("push_task_id", pushTaskid)
            }
            var pushMessageid = pushData!!.messageid
            if (!TextUtils.isEmpty(pushMessageid)) {
                bundle.putString("push_message_id", pushMessageid)
            }
        }
        // Nested under "bundle", the key PushClickTask reads with getBundleExtra.
        intent.putExtra("bundle", bundle)

        LogReporter.info(TAG, intent.toUri(Intent.URI_INTENT_SCHEME))
        return intent
    }
    /**
     * 上报数据
     */
    private fun doPostStaticsInfo(data: String) {
        // An arrival event with the same key_event_params layout as PushClickTask's click report,
        // submitted on the event thread type.
        val bundle = Bundle(1)
        bundle.putString("key_event_params", data)
        var eventTask = EventTask(EVENT_TAG.INNO_EM_APP_PUSHARRIVE_ST,
                SKIP_CUSTOMER_LOOP_VIDEO, bundle)
        EventPoster.submitTask(eventTask, ThreadType.EVENT, ThreadPriority.NORMAL
        )
    }

    companion object {
        private val TAG = "AbsPushType"
        /**
         * Starts at 0 and increments atomically, so even concurrent calls get distinct ids: 0,
         * then 1, and so on.
         */
        private val notificationId = AtomicInteger(0)
        private val SKIP_CUSTOMER_LOOP_VIDEO = 2
    }
}
