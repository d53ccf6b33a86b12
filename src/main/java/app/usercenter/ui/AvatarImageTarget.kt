package app.usercenter.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.dradenix.usercenter.LookBigAvatarActivity
import g.e.a.o.h.c
import g.e.a.o.i.b

/**
 * Image target that shows the loaded bitmap in the large avatar view.
 */
class AvatarImageTarget(
    private val activity: LookBigAvatarActivity
) : c<Bitmap>() {
    /**
     * Nothing is shown for the placeholder.
     */
    override fun j(placeholder: Drawable?) {
    }

    /**
     * The loaded bitmap replaces the avatar image directly.
     */
    override fun c(resource: Bitmap, transition: b<in Bitmap>?) {
        activity.binding.ivAvatar.setImageBitmap(resource)
    }
}
