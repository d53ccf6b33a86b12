/*
 * Gives ViewGroup subclasses two helpers: one measures a child from its layout params and one
 * places a child at its measured size. autoMeasure turns each layout dimension into a measure
 * spec. For MATCH_PARENT it reads this layout's own measured size, so subclasses must call it
 * after their own size is set in onMeasure. placeView then positions a child by its top-left
 * corner, or by its distance from this layout's right edge.
 */
package com.dradenix.mainmodule.view.tent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

abstract class BaseCustomLayout : ViewGroup {
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i)

    /**
     * Builds a spec that forces the child to exactly size pixels.
     */
    fun exactMeasureSpec(size: Int): Int {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
    }

    fun autoMeasure(view: View) {
        val widthSpec = when (view.layoutParams.width) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> {
                MeasureSpec.makeMeasureSpec(
                    ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.AT_MOST
                )
            }
            // measuredWidth is zero until this layout has set its own measured dimension, so the
            // child would get an exact width of 0 if called too early.
            ViewGroup.LayoutParams.MATCH_PARENT -> {
                exactMeasureSpec(
                    measuredWidth
                )
            }
            // A zero width is rejected by throwing instead of being measured.
            0 -> {
                throw IllegalAccessException(
                    "need special treatment for $view"
                )
            }
            else -> {
                exactMeasureSpec(
                    view.layoutParams.width
                )
            }
        }
        val heightSpec = when (view.layoutParams.height) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> {
                MeasureSpec.makeMeasureSpec(
                    ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.AT_MOST
                )
            }
            ViewGroup.LayoutParams.MATCH_PARENT -> {
                exactMeasureSpec(
                    measuredHeight
                )
            }
            0 -> {
                throw IllegalAccessException(
                    "need special treatment for $view"
                )
            }
            else -> {
                exactMeasureSpec(
                    view.layoutParams.height
                )
            }
        }
        // Both specs are built before measuring, so either dimension being zero aborts before
        // measure runs.
        view.measure(widthSpec, heightSpec)
    }

    /**
     * alignRight 为 true 时，left 表示距父 view 右边的距离
     */
    fun placeView(view: View, left: Int = 0, top: Int = 0, alignRight: Boolean = false) {
        if (!alignRight) {
            view.layout(left, top, left + view.measuredWidth, top + view.measuredHeight)
        } else {
            // Worked example: layout width 1080, left 20, child width 200 gives x = 1080 - 20 -
            // 200 = 860, so the child's right edge sits 20px inside the right edge.
            placeView(
                view,
                measuredWidth - left - view.measuredWidth,
                top,
                false
            )
        }
    }
}
