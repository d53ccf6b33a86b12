/*
 * Supplies the store name "app_theme" and private mode to BasePreferences, built on the
 * application context.
 */
package app.theme

import android.content.Context
import app.permission.mmkv.BasePreferences
import com.dradenix.tool.AppDelegate

class AppThemeConfig : BasePreferences(AppDelegate.getAppContext()) {

    override fun getPreferenceName(): String {
        return "app_theme"
    }

    override fun getMode(): Int {
        return Context.MODE_PRIVATE
    }

}
