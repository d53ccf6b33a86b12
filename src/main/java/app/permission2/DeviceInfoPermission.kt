/*
 * Singleton preference store named "device_info", opened in private mode with the app context,
 * holding the permission_oaid key.
 */
package app.permission2

import android.content.Context
import app.permission.mmkv.BasePreferences
import app.permission.mmkv.PermissionName
import com.dradenix.tool.AppDelegate

object DeviceInfoPermission : BasePreferences(AppDelegate.getAppContext()) {
    override fun getPreferenceName(): String {
        return "device_info"
    }

    override fun getMode(): Int = Context.MODE_PRIVATE

    @JvmField
    val oaidPermission = PermissionName("permission_oaid")
}
