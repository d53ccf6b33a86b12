/*
 * Draws nothing and reports its measured height as its baseline, so siblings aligned on baselines
 * line up with its bottom edge.
 */
package com.dradenix.baseline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * 这个view不绘制任何内容，baseline是measuredHeight
 */
class BaselineView : View {
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  @SuppressLint("MissingSuperCall")
  override fun draw(canvas: Canvas) {
  }

  override fun getBaseline(): Int {
    val baseline = measuredHeight
    // Before measurement the height is 0, so the default View baseline is used instead.
    return if (baseline > 0) {
      baseline
    } else {
      super.getBaseline()
    }
  }
}
