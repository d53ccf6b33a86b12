/*
 * Checks that a tap on a SimpleViewPagerIndicator tab turns a ViewPager to that tab's index, and
 * that a tap before setViewPager leaves the pager where it is. The pager has three pages and no
 * views; only its count matters.
 */
package app.ui.widget

import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dradenix.viewpagerindicator.SimpleViewPagerIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TabClickListenerTest {

    @Test
    fun aClickOnATabTurnsThePagerToItsPage() {
        val context = RuntimeEnvironment.getApplication()
        val pager = ViewPager(context).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, item: Any) = view === item
            }
        }
        // The test takes child 2 as the tab for "c", the third title.
        val indicator = SimpleViewPagerIndicator(context, null)
        indicator.setTitles(arrayOf("a", "b", "c"))
        indicator.getChildAt(2).performClick()
        // The indicator is not yet bound to the pager, so the tap changes nothing.
        assertEquals(0, pager.currentItem)

        indicator.setViewPager(pager)
        indicator.getChildAt(2).performClick()
        // Once bound, tapping the tab at index 2 selects page 2.
        assertEquals(2, pager.currentItem)
    }
}
