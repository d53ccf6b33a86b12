package app.rennorix

import android.view.View
import com.dradenix.mainmodule.MainSceneFragment

/**
 * 设置播放器的显示
 * Set the display of the player
 */
class PlayerViewShowRunnable(private val fragment: MainSceneFragment) : Runnable {
    /**
     * Only sets the container to visible; nothing here hides it again.
     */
    override fun run() {
        fragment.binding.containerLayout.visibility = View.VISIBLE
    }
}
