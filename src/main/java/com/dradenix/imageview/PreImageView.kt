/*
 * Extends TouchImageView with a nullable userNickname and a text paint set up in the constructor:
 * white, centred, sized from a dimension resource, with a small downward shadow. The view redraws
 * whenever the device configuration changes.
 */
package com.dradenix.imageview

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dradenix.tool.DeviceTool
import com.dradenix.widget.R

class PreImageView : TouchImageView {
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    var userNickname: String? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle,
    ) {
        textPaint.color = Color.WHITE
        textPaint.textSize = DeviceTool.getDimension(R.dimen.x12).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        // Shadow radius 1, no horizontal offset, 1 pixel down.
        textPaint.setShadowLayer(1F, 0F, 1F, ContextCompat.getColor(context, R.color.black_50p))
        context.resources?.configuration
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Redraws so the view reflects the new configuration.
        invalidate()
    }
}
