/*
 * attach wires three listeners: page changes select tabs, tab selection turns pages, and adapter
 * changes rebuild the tabs. It may be called once per instance. populateTabs clears every tab and
 * adds one per adapter item, calling configure on each after it is added, then reselects the
 * pager's current page. The two selection listeners feed each other, so the pager callback carries
 * a guard.
 */
package app.core.tabs

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.tabs.listener.TabSelectListener
import com.dradenix.tablayout.TabLayout

/**
 * Keeps a TabLayout in step with a ViewPager2: one tab per page, set up by configure, built again
 * whenever the pager's adapter changes; selecting a tab turns the page and turning the page selects
 * the tab.
 */
class TabMediator(
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
    private val configure: (tab: TabLayout.Tab, position: Int) -> Unit
) {
    private var adapter: RecyclerView.Adapter<*>? = null

    /**
     * The pager must have its adapter already.
     */
    fun attach(): TabMediator {
        // A second attach throws IllegalStateException, which keeps the listeners from being
        // registered twice.
        check(adapter == null) { "TabMediator is already attached" }
        val pagerAdapter = checkNotNull(viewPager.adapter) { "TabMediator attached before ViewPager2 has an adapter" }
        adapter = pagerAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The check breaks the cycle where selecting a tab turns the page and the page
                // change would select the tab again.
                if (tabLayout.selectedTabPosition != position) {
                    tabLayout.selectTab(position)
                }
            }
        })
        tabLayout.addOnTabSelectListener(object : TabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        pagerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Any change, even to a single item, rebuilds all tabs, so whatever configure set up
            // is redone on every adapter update.
            override fun onChanged() = populateTabs()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = populateTabs()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = populateTabs()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = populateTabs()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = populateTabs()
        })
        populateTabs()
        return this
    }

    private fun populateTabs() {
        tabLayout.removeAllTabs()
        val count = adapter?.itemCount ?: 0
        for (position in 0 until count) {
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab)
            configure(tab, position)
        }
        if (count > 0) {
            // currentItem is clamped into range; for example, page 5 with 3 items selects tab 2.
            // With no items nothing is selected.
            tabLayout.selectTab(viewPager.currentItem.coerceIn(0, count - 1))
        }
    }
}
