/*
 * BasePreferences store named WebViewSharedPreferences with mode 0; all reads and writes are
 * inherited.
 */
package app.web

import android.content.Context
import app.permission.mmkv.BasePreferences

class WebViewPreferences @JvmOverloads constructor(context: Context) :
    BasePreferences(context) {
    override fun getPreferenceName(): String {
        return "WebViewSharedPreferences"
    }

    override fun getMode(): Int {
        return 0
    }
}
