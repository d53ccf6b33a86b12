/*
 * Sets up Umeng analytics when run. The SDK is initialised with the given channel, page collection
 * becomes manual, multi-process events are turned on, and the channel and test-mode settings are
 * applied. Only the main process registers the event writer, and only it forces an upload when the
 * stored last upload time is more than a day old. An exception during SDK setup is logged and does
 * not skip that upload check.
 */
package app.event.init

import android.content.Context
import app.log.LogReporter
import com.dradenix.statistics.EventWriterImpl
import com.dradenix.statistics.fliter.LogConfigPreferences
import com.dradenix.statistics.upload.EventUploader
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.TimeUnit

class EventInitTask(
    private val context: Context,
    private val debugEnabled: Boolean,
    private val testEnabled: Boolean,
    private val channel: String,
    private val processName: String
) : Runnable {
    override fun run() {
        val context = context
        val debug = debugEnabled
        val test = testEnabled
        val channel = channel
        val processName = processName
        // The main process is the one whose process name equals the package name; other processes
        // skip both the writer registration and the upload check.
        val isMainProcess = (context.packageName == processName)
        val isTest = (if (!(debug || test)) 0 else 1) != 0
        // 设置友盟配置
        try {
            UMConfigure.init(context.applicationContext, "YOUR_UMENG_APP_KEY", channel, 1, null)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
            UMConfigure.setProcessEvent(true) //开启多进程打点
            MobclickAgent.setScenarioType(context.applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL)
            //渠道号为5029时关闭设备检查
            if ("5029" == channel) {
                MobclickAgent.setCheckDevice(false)
            }
            if (isTest) {
                MobclickAgent.setCatchUncaughtExceptions(false)
            }

            if (isMainProcess) {
                EventWriterImpl.register()
            }

        } catch (e: Exception) {
            LogReporter.errorWithStack("EventManager", e)
        }

        // 检查事件是否需要上传
        if (isMainProcess) {
            checkEventUpload(context)
        }
    }

    /**
     * 检查上次事件上传时间，如果超过24小时没传就再传一次
     */
    private fun checkEventUpload(context: Context) {
        val appContext = context
        val prefs = LogConfigPreferences(appContext)
        val lastUploadTime = prefs.getLong(LogConfigPreferences.Key.DOT_LAST_EVENT_UPLOAD_TIME, 0)
        // A stored time of 0 forces nothing. A last upload 25 hours ago gives 90,000,000 ms, which
        // is above 86,400,000, so an upload runs.
        if (lastUploadTime > 0 && System.currentTimeMillis() - lastUploadTime > TimeUnit.DAYS.toMillis(1)) {
            EventUploader.uploadEventLog()
            LogReporter.info("checkEventUpload", "force upload event, last upload over 24h")
        }
    }
}
