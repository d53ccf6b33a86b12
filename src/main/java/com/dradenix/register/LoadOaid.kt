/*
 * When the oaid permission flag and the device check pass, binds to a vendor identifier service
 * and blocks up to five seconds for OpenDeviceConnection to fill a shared result. Any non-empty
 * value is saved as OPEN_OAID.
 */
package com.dradenix.register

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import app.permission2.DeviceInfoPermission
import app.register.DeviceIdConstants
import app.core.register.OpenDeviceConnection
import kotlin.jvm.internal.Ref

//huawei oaid
internal fun loadOaid() {

    var oaid: String? = null
    // The permission flag counts as granted when unset.
    if (DeviceInfoPermission.getBoolean(DeviceInfoPermission.oaidPermission, true)
        && DeviceTool.isHuaweiDevice
    ) {
        val connection = DeviceIdConstants()
        if (connection != null) {
            val result = Ref.ObjectRef<String?>()
            result.element = null
            val obj = Object()
            val conn = OpenDeviceConnection(result, obj)
            val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
            intent.setPackage("com.huawei.hwid")
            AppDelegate.getAppContext().bindService(intent, conn, Context.BIND_AUTO_CREATE)
            // 最大等待5s
            synchronized(obj) {
                // Blocks the calling thread until obj is notified or 5000 ms pass; result.element
                // is read afterwards either way.
                obj.wait(5000L)
            }
            oaid = result.element
        }
    }
    // A timed-out wait leaves oaid null, so any previously stored oaid is kept.
    if (!TextUtils.isEmpty(oaid)){
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.OPEN_OAID,oaid)
    }
}
