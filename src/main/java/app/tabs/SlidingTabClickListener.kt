/*
 * Turns a tap on a tab into one of two results: a page change followed by onTabSelect, or
 * onTabReselect when the tapped tab is already current. The tab index is the tapped view's
 * position among the container's children.
 */
package app.tabs

import android.view.View
import com.dradenix.tablayout.SlidingTabLayout

/**
 * Handles clicks on tab views inside the layout's tab container, moving the pager and notifying
 * the select listener.
 */
class SlidingTabClickListener(val layout: SlidingTabLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        val index = layout.tabsContainer.indexOfChild(v)
        // A view that is not a child of the container yields -1 and the click is ignored.
        if (index != -1) {
            // viewPager must be set before any tab is clicked, since each !! throws on null.
            if (layout.viewPager!!.currentItem != index) {
                // With snapping, the page changes without a scroll animation.
                if (layout.snapOnTabClick) {
                    layout.viewPager!!.setCurrentItem(index, false)
                } else {
                    layout.viewPager!!.setCurrentItem(index)
                }

                // A missing listener is allowed, and the page still changes without it.
                if (layout.tabSelectListener != null) {
                    layout.tabSelectListener!!.onTabSelect(index)
                }
            } else {
                if (layout.tabSelectListener != null) {
                    layout.tabSelectListener!!.onTabReselect(index)
                }
            }
        }
    }
}
