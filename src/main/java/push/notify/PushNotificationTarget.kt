/*
 * A Glide target that posts the push notification once the large image load settles. A usable
 * bitmap is passed on, and every other outcome passes null so PushNotification picks the fallback.
 */
package push.notify

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PushNotificationTarget(private val pushType: PushNotification, private val context: Context): CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        val bitmap = resource as Bitmap
        // A recycled or zero-sized bitmap counts as unusable and leads to the null branch.
        if (!bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0) {
            pushType.showNotification(context, bitmap)
            return
        }
        pushType.showNotification(context, null)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        pushType.showNotification(context, null)
    }

    /**
     * Clearing the request also posts the notification, without an image.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        pushType.showNotification(context, null)
    }

}
