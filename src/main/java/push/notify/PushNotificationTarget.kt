package push.notify

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import g.e.a.o.h.c
import g.e.a.o.i.b

/**
 * Every outcome, loaded, failed or cleared, shows the notification once, falling back to no image.
 */
class PushNotificationTarget(private val pushType: PushNotification, private val context: Context): c<Any>() {
    override fun c(resource: Any, glideAnimation: b<*>?) {
        val bitmap = resource as Bitmap
        // A recycled or empty bitmap would be unusable, so it falls back to null.
        if (!bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0) {
            pushType.showNotification(context, bitmap)
            return
        }
        pushType.showNotification(context, null)
    }

    override fun d(errorDrawable: Drawable?) {
        pushType.showNotification(context, null)
    }

    override fun j(placeholder: Drawable?) {
        pushType.showNotification(context, null)
    }

}
