/*
 * Builds the launch intent for a push that opens a native target. It puts the push name under
 * "push_type" and the push's native_param string under "openjson" inside the nested "bundle"
 * extra.
 */
package app.push.intent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.log.LogReporter
import com.dradenix.push.PushData
import push.notify.PushNotification

class NativeSkipPushIntent(data: PushData) : PushNotification(data) {
    override fun buildIntent(context: Context?): Intent {
        val intent = super.buildLaunchIntent(context!!)
        intent.putExtra("push_type", pushData?.name)
        // Reuses any bundle the base intent already set, so its entries survive when putExtra
        // writes the bundle back.
        var bundle = intent.getBundleExtra("bundle")
        if (bundle == null) bundle = Bundle()
        bundle.putString("openjson", pushData?.native_param)
        LogReporter.info("NativeSkipPush", "native_param:${pushData?.native_param}")
        intent.putExtra("bundle", bundle)
        return intent
    }
}
