/*
 * Horizontal list that reads three spacing dimensions from XML and applies them as item offsets.
 * The constructor resolves the values in pixels, installs a horizontal layout manager and adds a
 * decoration that reads them whenever offsets are computed.
 */
package com.dradenix.recyclerview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.tool.DeviceTool
import com.dradenix.widget.R

class HorizontalRecyclerView : RecyclerView {
    /**
     * item interval
     */
    private var itemSpacing = 0f

    /**
     * Start item left margin
     */
    private var marginStart = 0f

    /**
     * End item right margin
     */
    private var marginEnd = 0f

    /**
     * Passes recyclerViewStyle as the default style attribute, so theme styling still applies.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.recyclerViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRecyclerView)
        // The fallbacks are given in dp and converted with dpToPx, so all three values are in
        // pixels.
        itemSpacing = ta.getDimension(R.styleable.HorizontalRecyclerView_item_spacing, DeviceTool.dpToPx(8f).toFloat())
        marginStart = ta.getDimension(R.styleable.HorizontalRecyclerView_margin_start, DeviceTool.dpToPx(14f).toFloat())
        marginEnd = ta.getDimension(R.styleable.HorizontalRecyclerView_margin_end, DeviceTool.dpToPx(14f).toFloat())
        ta.recycle()
        // Replaces any layout manager set up during super construction with a horizontal,
        // non-reversed one.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        addItemDecoration(ItemSpacingDecoration())
    }

    /**
     * item interval
     */
    private inner class ItemSpacingDecoration : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Gaps come from each item's right offset: the first item gets marginStart on the left
            // plus itemSpacing, the last only marginEnd, the rest itemSpacing. With the defaults
            // and three items: 14dp, A, 8dp, B, 8dp, C, 14dp. A single item takes the first
            // branch, so it gets itemSpacing rather than marginEnd on its right. toInt truncates
            // fractional pixels.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.right = itemSpacing.toInt()
                outRect.left = marginStart.toInt()
            } else if (parent.getChildAdapterPosition(view) == parent.layoutManager?.itemCount!! - 1) {
                outRect.right = marginEnd.toInt()
            } else {
                outRect.right = itemSpacing.toInt()
            }
        }
    }

}
