/*
 * Provides one lazily created preferences store, named after the NOTIFY_CONFIG entry, opened in
 * private mode and built on the application context.
 */
package com.dradenix.preferences

import android.content.Context
import app.permission.mmkv.BasePreferences
import com.dradenix.tool.AppDelegate

class NotifyConfigPrefer : BasePreferences(AppDelegate.getAppContext()) {
    override fun getPreferenceName(): String {
        return PreferenceNameEnum.NOTIFY_CONFIG.toString()
    }

    override fun getMode(): Int {
        return Context.MODE_PRIVATE
    }

    companion object {
        val sInstance by lazy { NotifyConfigPrefer() }
    }
}
