/*
 * Handles the reply to the terminal sync request that PushInfoSyncer starts. On success it stores
 * the syncer's current day of month as the last upload time in the notification preferences. On
 * failure it only logs.
 */
package app.push.sync

import app.log.LogReporter
import app.request.ResultCallback
import com.dradenix.preferences.SettingNotificationPrefer
import com.dradenix.requestcore.MJException
import com.dradenix.requestcore.entity.MJBaseRespRc
import kotlin.jvm.internal.Ref

class PushInfoSyncCallback(val syncer: PushInfoSyncer, val prefRef: Ref.ObjectRef<SettingNotificationPrefer>) : ResultCallback<MJBaseRespRc>() {
    private val TAG = "PushInfoSynchronous"
    override fun onSuccess(result: MJBaseRespRc?) {
        val rc = result as MJBaseRespRc?
        val day = syncer.getDayOfMonth()
        // Only the day of month (1 to 31) is stored, not a full date.
        prefRef.element.setInt(SettingNotificationPrefer.KeyConstant.PREF_LAST_UP_TIME, day)
        LogReporter.info("SettingNotificationPrefer", "setLastUpTime:$day")
        LogReporter.info(TAG, "doSyncRequest Success")
    }
    override fun onError(e: MJException?) {
        LogReporter.info(TAG, "doSyncRequest Failed")
    }
}
