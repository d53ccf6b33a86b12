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

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.recyclerViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRecyclerView)
        // The fallbacks are in dp units, and the offsets below convert all three values with
        // dpToPx.
        itemSpacing = ta.getDimension(R.styleable.HorizontalRecyclerView_item_spacing, 8f)
        marginStart = ta.getDimension(R.styleable.HorizontalRecyclerView_margin_start, 14f)
        marginEnd = ta.getDimension(R.styleable.HorizontalRecyclerView_margin_end, 14f)
        ta.recycle()
        // The layout is forced to horizontal, so any layout manager set in XML is replaced.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        addItemDecoration(ItemSpacingDecoration())
    }

    /**
     * item interval
     */
    private inner class ItemSpacingDecoration : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The first item gets the start margin on its left. Later items get only right
            // offsets, so each gap appears once.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.right = DeviceTool.dpToPx(itemSpacing)
                outRect.left = DeviceTool.dpToPx(marginStart)
            } else if (parent.getChildAdapterPosition(view) == parent.layoutManager?.itemCount!! - 1) {
                outRect.right = DeviceTool.dpToPx(marginEnd)
            } else {
                outRect.right = DeviceTool.dpToPx(itemSpacing)
            }
        }
    }

}
