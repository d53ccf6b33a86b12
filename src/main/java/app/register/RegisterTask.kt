/*
 * Runnable that registers the device synchronously while holding the DeviceIDManager lock. A valid
 * reply is OK and has a udid that is neither empty nor the text "null". For a valid reply it saves
 * the version code, udid, registration time and pid, plus the uaid when present, then starts
 * device-id loading. The outcome goes to the optional callback, on the main thread if
 * notifyOnMainThread is set.
 */
package app.register

import android.text.TextUtils
import app.log.LogReporter
import app.share.util.AppUtils
import com.dradenix.http.register.RegisterAndroidUserRequest
import com.dradenix.http.register.entity.RegisterResp
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.preferences.ProcessPrefer.KeyConstant
import com.dradenix.statistics.EventParams
import com.dradenix.tool.DeviceTool

private const val TAG = "DeviceIDManager"

class RegisterTask(private val callback: DeviceIDManager.RegisterCallback?, private val notifyOnMainThread: Boolean) : Runnable {
    /**
     * A null callback makes this a no-op. The direct path calls back on whatever thread ran the
     * task, while main-thread delivery posts through DeviceIDManager.mainHandler.
     */
    private fun notifyCallback(isSuccess: Boolean) {
        if (callback == null) {
            return
        }
        if (notifyOnMainThread) {
            DeviceIDManager.mainHandler.post(Runnable{ callback.onResult(isSuccess) })
        } else {
            callback.onResult(isSuccess)
        }
    }

    /**
     * 设备注册校验
     */

    override fun run() {
        // The block's last expression is its value: false for an invalid reply, true after saving.
        // The lock is released before notifyCallback runs.
        val success = synchronized(DeviceIDManager) {
            val preChannel = AppUtils.getPreChannel()
            val result = RegisterAndroidUserRequest(preChannel, DeviceIDManager.channel).executeSync() as RegisterResp?
            if (result == null ||  !result.OK()|| TextUtils.isEmpty(result.udid)||"null".equals(result.udid,ignoreCase = true)) {
                LogReporter.info(TAG, "register server response not valid register fail resp: $result")
                return@synchronized false
            }
            //保存当前版本号
            val prefs = ProcessPrefer()
            prefs.setInt(KeyConstant.APP_VERSION_CODE, DeviceTool.getVersionCode());
            DeviceIDManager.saveRegisterResult(result.udid, result.udidRegTime, result.pid)
            var sha1 = prefs.getString(KeyConstant.INSTALL_FROM_UID, "")
            val snsId = prefs.getString(KeyConstant.INSTALL_FROM_SNS_ID, "")
            val usrc = prefs.getString(KeyConstant.INSTALL_FROM_C_SRC, "")
            if (!TextUtils.isEmpty(sha1) || !TextUtils.isEmpty(snsId) || !TextUtils.isEmpty(usrc)) {
                val params = EventParams.getProperty(snsId, sha1)
            }

            // The uaid is optional. It is saved, with its time converted from milliseconds to
            // seconds, only when present and not the text "null".
            if (!TextUtils.isEmpty(result.uaid) && !"null".equals(result.uaid,ignoreCase = true)) {
                val uaidPrefs = ProcessPrefer()
                uaidPrefs.setString(KeyConstant.UAID, result.uaid)
                uaidPrefs.setLong(KeyConstant.UAID_REG_TIME, result.uaidRegTime / 1000)
            }
            DeviceIDManager.loadDeviceIds()
            LogReporter.info(TAG, "register result: $result")
            true
        }
        notifyCallback(success)
    }
}
