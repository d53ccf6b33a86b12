/*
 * Builds the launch intent for a plain push and adds only the push name as the "push_type" extra.
 * A null context throws at the !!.
 */
package app.push.intent

import android.content.Context
import android.content.Intent
import com.dradenix.push.PushData
import push.notify.PushNotification

class DefaultPushIntent(data: PushData) : PushNotification(data) {
    override fun buildIntent(context: Context?): Intent {
        val intent = super.buildLaunchIntent(context!!)
        intent.putExtra("push_type", pushData?.name)
        return intent
    }
}
