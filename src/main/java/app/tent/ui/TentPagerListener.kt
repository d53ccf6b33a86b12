/*
 * Moves the fragment's view pager to each selected tab index; reselecting a tab does nothing.
 */
package app.tent.ui

import app.tabs.listener.TabSelectListener
import com.dradenix.mainmodule.dialog.MyTentDialogFragment

class TentPagerListener(val fragment: MyTentDialogFragment): TabSelectListener {

    override fun onTabReselect(index:Int) {
    }

    override fun onTabSelect(index:Int) {
       fragment.binding.viewPager.setCurrentItem(index)
    }
}
