/*
 * BasePreferences store named UserPermissionPrefence with mode 0; UserPermissionViewModel keeps
 * its GRANT_LIST entry here.
 */
package app.web.permission

import android.content.Context
import app.permission.mmkv.BasePreferences

class UserPermissionPrefs @JvmOverloads constructor(context: Context) :
    BasePreferences(context) {
    override fun getPreferenceName(): String {
        return "UserPermissionPrefence"
    }

    override fun getMode(): Int {
        return 0
    }
}
