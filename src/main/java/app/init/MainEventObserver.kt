/*
 * Updates the main fragment's header and message bar in response to main events, chosen by the
 * ordinal of the event tag.
 */
package app.init

import android.view.View
import g.a.a.viewmodel.MainEventWrapper
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.R
import com.dradenix.tool.DeviceTool
import androidx.lifecycle.Observer

class MainEventObserver(
        private val fragment: MainFragment
) : Observer<MainEventWrapper> {

    override fun onChanged(mainEventWrapper: MainEventWrapper) {
        mainEventWrapper.let {
            // event tags by ordinal
            when (it.tag.ordinal) {
                // Ordinal 2 resets the header to the default avatar and the login prompt, closes
                // the message bar only if it is visible, and sets the back-to-camp text to the
                // one-key choose prompt.
                2 -> {
                    fragment.binding.ivMainHead.setImageResource(R.drawable.bg_head_default)
                    fragment.binding.tvMainNickName.text =
                            DeviceTool.getResString(R.string.click_to_login)
                    val layout = fragment.binding.messageBarView
                    if (layout.visibility == View.VISIBLE) {
                        fragment.dismissMessageBar()
                    }
                    fragment.binding.tvBackToCamp.text =
                            DeviceTool.getResString(R.string.one_key_choose_tent)
                }
                // Ordinal 1 refetches the interaction list, passing whether the fragment is
                // visible to the user, then updates the message bar.
                1 -> {
                    fragment.globalViewModel.fetchInteractionList(fragment.userVisibleHint)
                    fragment.updateMessageBar()
                }
            }
        }
    }
}
