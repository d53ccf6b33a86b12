/*
 * Lays out a ScrollerControl 1000 px wide and splits it into three pages. It checks the highlight
 * position for the last page and that a page index equal to the page count throws
 * IllegalArgumentException.
 */
package com.dradenix.scrollview

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScrollerControlTest {

    @Test
    fun aPageMovesTheHighlightByWholePageWidthsAndAPagePastTheLastIsRefused() {
        val control = ScrollerControl(RuntimeEnvironment.getApplication(), null)
        control.layout(0, 0, 1000, 10)
        control.setNumPages(3)
        control.setCurrentPage(2)
        // Each page is 1000 / 3 = 333 px in integer division, so page 2 starts at 2 × 333 = 666,
        // not 667.
        assertEquals(666, control.position)
        // Valid pages are 0 to 2, so index 3 is refused.
        assertEquals(IllegalArgumentException::class.java, runCatching { control.setCurrentPage(3) }.exceptionOrNull()?.javaClass)
    }
}
