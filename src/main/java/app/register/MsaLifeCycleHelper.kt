/*
 * Lifecycle callback that logs an MSA init entry on sub-create, but only on Android 8.0 and above.
 * Anything thrown there is caught and logged with its stack.
 */
package app.register

import app.log.LogReporter
import app.api.LifeCycleCallback

/**
 * 处理MSA数据生命周期
 */
class MsaLifeCycleHelper : LifeCycleCallback {
    private val TAG = "MSALifeCycleHelper"
    override fun onSubCreate() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return
        }
        try {
            LogReporter.info(TAG, "msa InitEntry")

        } catch (e: Throwable) {
            LogReporter.errorWithStack(TAG, e)
        }
    }


}
