/*
 * Draws a fixed-size refresh-notice row, with a single line of text at the left and a refresh
 * button drawable at the right. The constructor computes all geometry once from dimension
 * resources. A touch-down on the button's horizontal band calls the CloseListener and swaps in the
 * pressed drawable, and the matching touch-up restores the normal one. setData caps the message
 * length before storing it and sets the background.
 */
package com.dradenix.mainmodule.view.pelvidex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.content.res.ColorStateList
import app.drawable.AlphaStateDrawable
import com.dradenix.mainmodule.R
import com.dradenix.tool.DeviceTool

class NetRefreshItemView : View {
    private val textPaint: TextPaint
    private var refreshIcon: Drawable?
    private val itemWidth = DeviceTool.getDimension(R.dimen.x283).toInt()
    private var itemHeight = DeviceTool.getDimension(R.dimen.x40).toInt()
    private val edgePadding = DeviceTool.getDimension(R.dimen.x15)
    private val textX: Float
    private val buttonWidth:Float
    private val buttonLeft: Float
    private val buttonRight:Float
    private val buttonTop: Float
    private val buttonBottom: Float
    private val centerY = DeviceTool.getDimension(R.dimen.x40) / 2f
    private val hitWidth: Float
    private val textColors = ColorStateList.valueOf(Color.WHITE)
    private val baselineOffset: Float
    private var text = ""

    private val touchArea: TouchBounds
    private var closeListener: CloseListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        textX = edgePadding
        buttonWidth = DeviceTool.getDimension(R.dimen.x64)
        // The button ends at the right edge minus the same padding the text uses at the left, so
        // buttonRight is itemWidth minus edgePadding.
        buttonLeft = itemWidth - buttonWidth - textX
        buttonRight = itemWidth - textX
        hitWidth = buttonWidth
        buttonTop = DeviceTool.getDimension(R.dimen.x6)
        // The button is inset vertically by the x6 dimension at top and bottom.
        buttonBottom = itemHeight - DeviceTool.getDimension(R.dimen.x6)

        textPaint.textSize = DeviceTool.getDimension(R.dimen.moji_text_size_13)
        updateTextColor()
        val fm = textPaint.fontMetrics
        // Half of ascent plus descent; subtracting it from centerY centers the glyphs vertically
        // in the row.
        baselineOffset = (fm.descent + fm.ascent) / 2f

        touchArea = TouchBounds()
        touchArea.left = buttonLeft
        // With hitWidth equal to buttonWidth, the touch band spans exactly buttonLeft to
        // buttonRight, and only x is tested.
        touchArea.right = buttonLeft + hitWidth

        refreshIcon = DeviceTool.getDrawable(R.drawable.msg_bar_refresh)
    }

    fun updateTextColor() {
        val newTextColor = textColors.getColorForState(drawableState, 0)
        if (newTextColor != textPaint.color) {
            textPaint.color = newTextColor
            invalidate()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        updateTextColor()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (refreshIcon != null) {
            refreshIcon?.let {
                it.setBounds(buttonLeft.toInt(), buttonTop.toInt(), buttonRight.toInt(), buttonBottom.toInt())
                it.draw(canvas)
            }
        }
        canvas.drawText(text, textX, centerY - baselineOffset, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // The listener runs before the pressed drawable is shown; the down is consumed only
            // when a listener is set, and only then does the matching up reach this view to
            // restore the normal drawable.
            MotionEvent.ACTION_DOWN -> if (event.x > touchArea.left && event.x < touchArea.right) {
                if (closeListener != null) {
                    closeListener!!.onClose()
                    setRefreshBtnPressedState(true)
                    return true
                }
            }
            // The up only resets the drawable, and false is still returned.
            MotionEvent.ACTION_UP -> {
                setRefreshBtnPressedState(false)
            }
        }
        return false
    }

    private fun setRefreshBtnPressedState(pressed: Boolean) {
        if (pressed) {
            // A fresh drawable is fetched on each change; onDraw sets its bounds before drawing
            // it.
            refreshIcon = DeviceTool.getDrawable(R.drawable.msg_bar_refresh_pressed)
        } else {
            refreshIcon = DeviceTool.getDrawable(R.drawable.msg_bar_refresh)
        }
        invalidate()
    }

    fun setCloseListener(listener: CloseListener) {
        this.closeListener = listener
    }

    fun setData(msg: String) {
        var message = msg
        // Messages over 20 characters keep their first 20 plus "...", so a 25-character message
        // becomes 23 characters; the text is not measured against the button.
        if (message.length > 20) {
            message = message.substring(0, 20)
            message += "..."
        }
        text = message
        background = AlphaStateDrawable(DeviceTool.getDrawable(R.drawable.bk_black_50p_radius_8))
        invalidate()
    }

    internal inner class TouchBounds {
        var left: Float = 0.toFloat()
        var right: Float = 0.toFloat()
    }

    interface CloseListener {
        fun onClose()
    }
}
