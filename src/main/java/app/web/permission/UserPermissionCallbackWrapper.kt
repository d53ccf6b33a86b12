/*
 * Wraps a bridge ResponseCallback and turns a permission answer into the reply sent to the wrapped
 * callback.
 */
package app.web.permission

import app.log.LogReporter
import app.web.bridge.ContextHolder
import app.webview.jsbridge.ResponseCallback
import org.json.JSONException
import org.json.JSONObject

class UserPermissionCallbackWrapper(
    private val function: ResponseCallback,
    private val base: ContextHolder,
    private val key: String
) : ResponseCallback {

    override fun respond(response: String?) {
        // "TRUE" or "true" forwards an empty string. Null, "false" or anything else forwards a
        // JSON object with code 0 and the failure message.
        if (response != null && response.equals("true", ignoreCase = true)) {
            function.respond("")
        } else {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("code", 0)
                jsonObject.put("msg", "获取失败")
            } catch (e: JSONException) {
                LogReporter.errorWithStack("UserPermissionCallbackWrapper", e)
            }
            function.respond(jsonObject.toString())
        }
    }
}
