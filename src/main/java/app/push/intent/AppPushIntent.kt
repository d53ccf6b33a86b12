/*
 * Builds the launch intent for a titled push by tagging it with the push name and adding the title
 * to a nested "bundle" extra.
 */
package app.push.intent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradenix.push.PushData
import push.notify.PushNotification

class AppPushIntent(data: PushData) : PushNotification(data) {
    override fun buildIntent(context: Context?): Intent {
        val intent = super.buildLaunchIntent(context!!)
        intent.putExtra("push_type", pushData?.name)
        // Reuses any bundle the base intent already set, so its entries are kept.
        var bundle = intent.getBundleExtra("bundle")
        if (bundle == null) bundle = Bundle()
        bundle.putString("title", pushData?.title)
        intent.putExtra("bundle", bundle)
        return intent
    }
}
