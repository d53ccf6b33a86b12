/*
 * Drives SwipeRefreshLayout's pull logic directly through moveSpinner and finishSpinner, without
 * touch events, to check the header text and the refresh threshold. It also checks that the
 * android:enabled attribute is honoured at construction.
 */
package com.dradenix.swiperefreshlayout

import android.widget.TextView
import com.dradenix.widget.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwipeRefreshLayoutTest {

    @Test
    fun aPullPastTheHeadersHeightAsksForReleaseAndRefreshes() {
        val context = RuntimeEnvironment.getApplication()
        val layout = SwipeRefreshLayout(context, null)
        val height = layout.headerHeight.toFloat()
        val text = layout.headerView.findViewById<TextView>(R.id.pull_to_refresh_text)
        // Pulling exactly the header's height is already enough to show the release prompt.
        layout.moveSpinner(height)
        assertEquals(context.getString(R.string.life_release_refresh), text.text)

        // Releasing at exactly the header height does not refresh and puts the pull text back, but
        // height + 1 does refresh. The release threshold is therefore strictly greater than the
        // header height.
        layout.finishSpinner(height)
        assertFalse(layout.refreshing)
        assertEquals(context.getString(R.string.refresh_pull_down), text.text)
        layout.finishSpinner(height + 1)
        assertTrue(layout.refreshing)
    }

    @Test
    fun aLayoutDeclaredDisabledIsBuiltDisabled() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build()
        val layout = SwipeRefreshLayout(RuntimeEnvironment.getApplication(), attrs)
        assertFalse(layout.isEnabled)
    }
}
