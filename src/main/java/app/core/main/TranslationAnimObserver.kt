/*
 * Animates views held by MainFragment's binding each time the observed Boolean changes.
 */
package app.core.main

import androidx.lifecycle.Observer
import com.dradenix.mjsleep.MainFragment

/**
 * Slides the main screen's controls out of the way (true) or back into place (false): the head
 * and the right buttons move up off the screen, the back-to-camp entrance moves down.
 */
class TranslationAnimObserver(private val fragment: MainFragment) : Observer<Boolean> {
    override fun onChanged(hide: Boolean) {
        val binding = fragment.binding
        // The offset is the whole root's height, far enough to move each view clear of the screen
        // from any position inside the root.
        val height = binding.root.height.toFloat()
        // Each call starts a new 300 ms animation from the current translation, so a flip partway
        // through turns back from there; false always returns to 0.
        binding.layHead.animate().translationY(if (hide) -height else 0f).setDuration(300).start()
        binding.layRightBtnArea.animate().translationY(if (hide) -height else 0f).setDuration(300).start()
        binding.layBackToCamp.animate().translationY(if (hide) height else 0f).setDuration(300).start()
    }
}
