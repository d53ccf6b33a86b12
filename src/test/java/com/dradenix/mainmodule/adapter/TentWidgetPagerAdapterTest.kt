/*
 * Robolectric test of how TentWidgetPagerAdapter picks each page's current style when no saved
 * styles are given: the fragment arguments of each page must hold the first style of the source at
 * that page's own index. The helper builds a source whose title and type are one string and whose
 * styles are the listed names.
 */
package com.dradenix.mainmodule.adapter

import androidx.fragment.app.FragmentActivity
import com.dradenix.http.tent.bean.TentConfigInfoResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TentWidgetPagerAdapterTest {

    private fun source(type: String, vararg styles: String) = TentConfigInfoResp.Source().apply {
        title = type
        this.type = type
        sourceInfos = styles.toList()
    }

    @Test
    fun withNoSavedStylesEachPagePreselectsTheFirstStyleOfItsOwnSource() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = TentWidgetPagerAdapter(activity.supportFragmentManager)
        // The order that the tent server sends: tents first, postures last.
        adapter.swapDataSource(
            arrayListOf(source("tent", "tent_1", "tent_2"), source("tabcloths", "cloth_1"),
                source("prop", "prop_1"), source("postures", "sit_1", "sit_2")),
            arrayListOf())

        // Pages 0 and 3 sit at opposite ends of the list, so a page that read another page's
        // source would fail here.
        assertEquals("tent_1", adapter.getItem(0).arguments!!.getString("current_style"))
        assertEquals("sit_1", adapter.getItem(3).arguments!!.getString("current_style"))
    }
}
