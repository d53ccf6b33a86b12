/*
 * Feeds a ViewPager one TentWidgetFragment per source entry, passing each fragment that entry and
 * a style string picked from the preselected styles. swapDataSource replaces both lists and bumps
 * a generation counter. getItemId folds that counter into every page ID, and getItemPosition
 * reports every page as gone. Together these make the pager build fresh fragments after each swap
 * instead of reusing ones tagged with an old ID.
 */
package com.dradenix.mainmodule.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.tent.ui.TentWidgetFragment

import com.dradenix.http.tent.bean.TentConfigInfoResp
import com.dradenix.http.tent.bean.TentStylesBean
import com.dradenix.mainmodule.enum_.WidgetEnum

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class TentWidgetPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    val mList: ArrayList<TentConfigInfoResp.Source> by lazy {
        ArrayList<TentConfigInfoResp.Source>()
    }
    val mCurrentStyle: ArrayList<TentStylesBean> by lazy {
        ArrayList<TentStylesBean>()
    }
    /**
     * Counts calls to swapDataSource; its value fills the upper 32 bits of every item ID.
     */
    private var mGeneration = 0L

    /**
     * Replaces the pages and the preselected styles, then rebuilds the pager.
     */
    fun swapDataSource(sources: ArrayList<TentConfigInfoResp.Source>, currentStyle: ArrayList<TentStylesBean>) {
        mList.clear()
        mList.addAll(sources)
        mCurrentStyle.clear()
        mCurrentStyle.addAll(currentStyle)
        mGeneration++
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Generation 2 at position 1 gives (2 shl 32) + 1 = 8589934593, an ID that no page of
        // generation 1 can have.
        return (mGeneration shl 32) + position
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marks every existing page as removed, so notifyDataSetChanged rebuilds all of them.
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mList[position].title
    }

    override fun getItem(position: Int): Fragment {
        var currentStyle = ""
        if (mCurrentStyle.isNotEmpty()) {
            for (tentStylesBean in mCurrentStyle) {
                // Takes the first style whose type matches this page; with no match the string
                // stays empty.
                if (tentStylesBean.type == mList[position].type) {
                    currentStyle = tentStylesBean.style ?: ""
                    break
                }
            }
        } else {
            // 没有样式数据时，帐篷和姿势取本页资源的第一项
            val type = mList[position].type
            if (type == WidgetEnum.TENTS.type || type == WidgetEnum.POSTURES.type) {
                // Reads item 0 of the current page's source, so its sourceInfos must be
                // non-empty, or this throws.
                currentStyle = mList[position].sourceInfos[0] as String
            }
        }
        val sources = mList[position]
        return TentWidgetFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable("bundle_data", sources)
            bundle.putString("current_style", currentStyle)
            arguments = bundle
        }
    }

}
