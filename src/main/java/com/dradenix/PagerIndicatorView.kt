/*
 * Draws a horizontal bar split into equal slots, one per tab. It fills the whole view with the
 * background paint, then paints only the selected tab's slot with the indicator paint. Callers set
 * the tab count first and then the selected position, which is checked against that count and
 * triggers a redraw.
 */
package com.dradenix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.dradenix.tool.DeviceTool
import com.dradenix.widget.R

class PagerIndicatorView : View {
    //当前tab位置
    private var currentSelectPosition = 0
    private val mCornerSize by lazy {
        DeviceTool.dpToPx(1.5f)
    }
    private val mDefaultBackgroundColor by lazy {
        DeviceTool.getColor(R.color.color_white_30p)
    }
    private val mDefaultIndicatorColor by lazy {
        DeviceTool.getColor(R.color.color_white_30p)
    }
    private val mBackgroundPaint  by lazy{
        Paint()
    }
    private val mIndicatorPaint  by lazy{
        Paint()
    }
    /**
     * Starts at 1, so until a count is set the single slot spans the full width and only position
     * 0 is accepted.
     */
    private var indicatorTabCount = 1
    private val mPath by lazy {
        Path()
    }

    /**
     * Both constructors apply the default colors, and both defaults read the same color resource.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        applyDefaultColors()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    )  : super(context, attrs, defStyleAttr) {
        applyDefaultColors()
    }


    private fun applyDefaultColors() {
        mIndicatorPaint.color = mDefaultIndicatorColor
        mBackgroundPaint.color = mDefaultBackgroundColor
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        if(indicatorTabCount <= 0)return
        // Integer division: with width 1000 and 3 tabs each slot is 333, so position 2 spans 666
        // to 999 and the last pixel shows only background.
        val singleViewWidth = measuredWidth / indicatorTabCount
        val indicatorLeft = (singleViewWidth * currentSelectPosition).toFloat()
        val indicatorRight = (indicatorLeft + singleViewWidth).toFloat()

        // The background is drawn before the indicator so the indicator rectangle paints over it.
        canvas?.drawRect(0f, 0f,  measuredWidth.toFloat(), measuredHeight.toFloat(), mBackgroundPaint)
        canvas?.drawRect(indicatorLeft, 0f, indicatorRight, measuredHeight.toFloat(), mIndicatorPaint)
    }

    /**
     * Does not invalidate, so the new color appears at the next redraw.
     */
    fun setBgColor(color: Int) {
        mBackgroundPaint.color = color
    }


    /**
     * 当前选中的标签位置（0，1，2...）
     */
    fun setCurrentSelectPosition(position: Int) {
        // The range check uses the current tab count, so setIndicatorTabCount must come first for
        // positions above 0.
        if (position < 0 || position >= indicatorTabCount) return
        currentSelectPosition = position
        invalidate()
    }

    fun setIndicatorColor(color: Int) {
        mIndicatorPaint.color = color
    }

    /**
     * Neither checks the current position nor invalidates; zero or negative counts make draw stop
     * after super.draw.
     */
    fun setIndicatorTabCount(indicatorTabCount: Int) {
        this.indicatorTabCount = indicatorTabCount
    }
}
