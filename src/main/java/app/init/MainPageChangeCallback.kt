/*
 * Reacts to ViewPager2 page and scroll-state changes for the main fragment, keeping its page
 * index, its drag and settle flags and the view model's ready flag in step. Selecting a page asks
 * the adapter to rebind a neighbouring page, logs an event and refreshes the back-to-camp text.
 * When a scroll reaches idle, the flags set during the gesture are cleared, a pending hint
 * resource event is posted and the scene is refreshed.
 */
package app.init

import app.core.bus.EventBus
import app.eventlog.EventTask
import app.hint.data.ResourceIdHolder
import app.util.EventPoster
import app.log.LogReporter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dradenix.mjsleep.MainFragment
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

class MainPageChangeCallback(private val fragment: MainFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Picks the neighbour beyond the new page in the direction of travel. Going from page 3 to
        // 4 gives 5, and going from 5 to 4 gives 3. Position 0 always gives 0. This must run
        // before currentPage is overwritten below.
        val realPosition = if (fragment.currentPage < position) {
            if (position > 0) position + 1 else 0
        } else {
            if (position > 0) position - 1 else 0
        }

        LogReporter.debug("hebinTag", "handleOnPageSelected position = $position  payloads = $realPosition")

        (fragment.binding.viewPager.adapter as androidx.viewpager2.adapter.FragmentStateAdapter)
            .notifyItemRangeChanged(realPosition, 1, realPosition.toString())

        fragment.currentPage = position

        EventPoster.submitTask(
            EventTask(EVENT_TAG.INNO_EM_FOREST_TOP_SD, 1, null),
            ThreadType.EVENT,
            ThreadPriority.NORMAL
        )
        fragment.updateBackToCampText()

        LogReporter.debug("hebinTag", "onPageSelected11")
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                fragment.isDragging = true

                if (fragment.binding.viewPager.isFakeDragging) {
                    LogReporter.debug("hebinTag", "onPageScrollStateChanged isFakeDragging true")
                } else {
                    // A real user drag marks the pager as scrolled and closes any hint helper,
                    // dropping the reference so it is not dismissed twice.
                    fragment.hasScrolled = true
                    fragment.helper?.dismiss(1)
                    fragment.helper = null
                    LogReporter.debug("hebinTag", "onPageScrollStateChanged isFakeDragging false")
                }
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                fragment.isSettling = true
                // Only a settle with no drag in the same gesture marks the view model ready; idle
                // clears the flag again.
                if (!fragment.isDragging) {
                    fragment.globalViewModel.isReady = true
                }
                fragment.hasScrolled = true
                LogReporter.debug("hebinTag", "SCROLL_STATE_SETTLING")
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                fragment.globalViewModel.isReady = false
                if (fragment.isDragging && fragment.isSettling) {
                }

                fragment.isDragging = false
                fragment.isSettling = false

                // The dismissal flag is consumed once, so the resource event is posted for the
                // page where the pager came to rest.
                if (fragment.hintDismissed) {
                    fragment.hintDismissed = false
                    EventBus.EventBusHolder.instance.bus.post(ResourceIdHolder(fragment.currentPage))
                }

                fragment.refreshCurrentScene()
            }
        }
    }
}
