/*
 * Checks under Robolectric that CycleSlipViewPager.setHeight resizes a pager placed in an
 * activity: it starts at the 100 px height from its FrameLayout params and measures 300 after
 * setHeight(300).
 */
package com.dradenix.viewpager

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CycleSlipViewPagerTest {

    @Test
    fun setHeightGivesThePagerTheNewHeight() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = CycleSlipViewPager(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(pager, FrameLayout.LayoutParams(200, 100)) })
        // Idling the main looper runs the pending layout pass, so the asserted height is the
        // laid-out one.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(100, pager.height)

        pager.setHeight(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(300, pager.height)
    }
}
