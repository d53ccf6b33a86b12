/*
 * Sends the push terminal info to the server once the main dialog has been agreed to. The client
 * id is read from process preferences. If none is stored, it is fetched from PushManager and
 * cached. The request runs only with a non-empty id and an available network, and
 * PushInfoSyncCallback then records getDayOfMonth().
 */
package app.push.sync

import android.text.TextUtils
import com.igexin.sdk.PushManager
import com.dradenix.http.pc.SyncTerminalRequest
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.preferences.SettingNotificationPrefer
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import java.util.Calendar
import kotlin.jvm.internal.Ref

class PushInfoSyncer {
    /**
     * 同步推送终端信息
     */
    fun syncPushInfo() {
        // Without consent nothing is fetched, cached or sent.
        if (!DefaultPrefer().isMainDialogAgreed) return
        var clientId = ProcessPrefer().clientId
        if (TextUtils.isEmpty(clientId)) {
            clientId = PushManager.getInstance().getClientid(AppDelegate.getAppContext())
            // Only a non-empty id is cached, so an empty result is fetched again on the next call.
            if (!TextUtils.isEmpty(clientId)) {
                ProcessPrefer().setString(ProcessPrefer.KeyConstant.CLIENT_ID, clientId)
            }
        }
        if (!TextUtils.isEmpty(clientId) && DeviceTool.isNetworkAvailable()) {
            val pref = Ref.ObjectRef<SettingNotificationPrefer>()
            pref.element = SettingNotificationPrefer.getInstance()
            SyncTerminalRequest().execute(PushInfoSyncCallback(this, pref));
        }
    }
    fun getDayOfMonth(): Int {
        val curTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = curTime
        return calendar.get(Calendar.DAY_OF_MONTH)
    }
}
