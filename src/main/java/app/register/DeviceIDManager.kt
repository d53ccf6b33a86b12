/*
 * Holds registration state and helpers shared with RegisterTask. These cover the channel and
 * old-user flag, a main-thread Handler for callbacks, saving the server's register result, and
 * consent-gated device-id loading on background coroutines. RegisterTask synchronizes on this
 * object, so only one registration body runs at a time.
 */
package app.register

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.log.LogReporter
import app.subscriber.AppInfo
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.preferences.ProcessPrefer.KeyConstant
import com.dradenix.statistics.EventWriterImpl
import com.dradenix.register.checkUploadExtract
import com.dradenix.register.loadMsaId
import com.dradenix.register.loadOaid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DeviceIDManager {
    private const val TAG = "DeviceIDManager"

    /** The install channel that registration reports: the stored one that the events carry (pid). */
    val channel: String
        get() = AppInfo.getPid()

    /**
     * "1" when the device already held a valid uid before this registration, else "0".
     */
    var oldUserFlag: String = "0"


    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 仅在值非空时写入参数
     */
    fun putIfNotEmpty(params: MutableMap<String, String?>, key: String, value: String?) {
        // Null and empty values are both skipped, which leaves any existing entry for the key
        // unchanged.
        if (value != null && value.isNotEmpty()) {
            params[key] = value
        }
    }

    /**
     * The millisecond time is stored in seconds by integer division, so 5500 becomes 5. An empty
     * pid keeps the stored ORIGINAL_PID, and the register-done event fires only for a non-blank
     * udid.
     */
    fun saveRegisterResult(udid: String, right: Long, pid: String?) {
        val prefs = ProcessPrefer()
        prefs.setString(KeyConstant.USER_ID, udid)
        prefs.setLong(KeyConstant.REG_TIME, right / 1000)
        if (!TextUtils.isEmpty(pid)) {
            prefs.setString(KeyConstant.ORIGINAL_PID, pid)
        }
        if (udid.isNotBlank()) EventWriterImpl.getInstance().onRegisterDone(true)

    }


    /**
     * 加载设备标识并检查上报
     */
    fun loadDeviceIds() {
        if (DefaultPrefer().isMainDialogAgreed) {
            //8.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogReporter.info(TAG, "loadMsaID")
                // The MSA id loads only on API 26 and above. The three loads run concurrently on
                // the IO dispatcher, with no order between them.
                GlobalScope.launch(Dispatchers.IO) {
                    loadMsaId()
                }
            }
            GlobalScope.launch(Dispatchers.IO) {
                loadOaid()
            }
            GlobalScope.launch(Dispatchers.IO) {
                checkUploadExtract()
            }
        }
    }

    interface RegisterCallback {
        fun onResult(success: Boolean)
    }
}
