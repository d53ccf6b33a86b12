/*
 * Glide target that sets the loaded bitmap on the big avatar view of the avatar activity once the
 * bitmap is ready; clearing the load does nothing here.
 */
package app.usercenter.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.dradenix.usercenter.LookBigAvatarActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class AvatarImageTarget(
    private val activity: LookBigAvatarActivity
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.binding.bigAvatar.setImageBitmap(resource)
    }
}
