/*
 * Serves a ViewPager2 from a fragment list supplied by the caller instead of creating new pages.
 * Item ids come from each fragment's hashCode, and containsItem checks against the same ids, so
 * after setList swaps the list FragmentStateAdapter can tell which of the pages it already holds
 * still exist.
 */
package app.music.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MusicFragmentAdapter(fragment: Fragment) :
    FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
    val fragments = mutableListOf<Fragment>()
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    /**
     * Replaces the pages with list and redraws the pager.
     */
    fun setList(list: List<Fragment>) {
        fragments.clear()
        fragments.addAll(list)
        notifyDataSetChanged()
    }
}
