/*
 * Draws a fixed-size interaction message row straight onto the canvas, with an icon at the left,
 * the message text beside it and a close bitmap at the right. The constructor computes all
 * positions once from dimension resources, and onDraw and onTouchEvent only read them. setData
 * stores the text and starts an asynchronous Glide load; the result reaches the icon property
 * through iconTarget, and the icon setter redraws the row when it arrives. A touch-down inside the
 * close bitmap's horizontal band calls the registered CloseListener.
 */
package com.dradenix.mainmodule.view.pelvidex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.content.res.ColorStateList
import app.drawable.AlphaStateDrawable
import com.dradenix.mainmodule.R
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo
import com.dradenix.tool.DeviceTool
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class MessageItemView : View {
    private val textPaint: TextPaint
    private val bitmapPaint: Paint
    /**
     * iconLeft to iconBottom give the icon's box in pixels; the left edge is fixed, and the
     * constructor derives the rest from iconSize.
     */
    private var iconLeft: Int = DeviceTool.getDimension(R.dimen.x15).toInt()
    private var iconRight: Int = 0
    private var iconSize: Int
    private var iconTop: Int = 0
    private var iconBottom: Int = 0
    private var itemWidth: Int = DeviceTool.getDimension(R.dimen.x283).toInt()
    private var itemHeight = DeviceTool.getDimension(R.dimen.x40).toInt()
    /**
     * Vertical middle of the row; onDraw subtracts baselineOffset from it to place the text
     * baseline.
     */
    private var centerY = DeviceTool.getDimension(R.dimen.x40) / 2f
    private var bitmapX: Float = 0.toFloat()
    /**
     * Top-left corner where the close bitmap is drawn; bitmapSize is the height used to center it
     * vertically and the width used for its touch band.
     */
    private val bitmapY: Float
    private var bitmapSize = 0f


    /**
     * Glide target bound to this view; each outcome (loaded, failed, cleared) is written into
     * icon, so the setter's invalidate triggers the redraw.
     */
    private val iconTarget: CustomViewTarget<MessageItemView, Drawable>

    private val textStartMargin: Float
    private val baselineOffset: Float

    private val textColors = ColorStateList.valueOf(Color.WHITE)
    /**
     * Assignment and redraw are skipped when the same drawable is set again, so repeated callbacks
     * with one drawable cause no extra frame.
     */
    private var icon: Drawable? = null
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    private var text = ""

    private var closeBitmap: Bitmap
    private val closeBounds: TouchBounds
    private var closeListener: CloseListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        iconSize = DeviceTool.getDimension(R.dimen.x33).toInt()
        iconRight = iconLeft + iconSize
        // Centers the icon vertically in the row, then shifts it down by the x2 dimension.
        iconTop = (DeviceTool.getDimension(R.dimen.x2) + (itemHeight - iconSize) / 2f).toInt()
        iconBottom = iconTop + iconSize

        bitmapSize = DeviceTool.getDimension(R.dimen.x23)
        bitmapX = itemWidth - DeviceTool.getDimension(R.dimen.x35)
        // Places half of the space left over after bitmapSize above the bitmap, centering it
        // vertically.
        bitmapY = (itemHeight - bitmapSize) / 2f

        textStartMargin = DeviceTool.getDimension(R.dimen.x8)

        iconTarget = object : CustomViewTarget<MessageItemView, Drawable>(this@MessageItemView) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                icon = resource
            }

            override fun onLoadFailed(drawable: Drawable?) {
                icon = drawable
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                icon = placeholder
            }
        }

        textPaint.textSize = DeviceTool.getDimension(R.dimen.moji_text_size_13)
        updateTextColor()
        val fm = textPaint.fontMetrics
        // Ascent is negative and descent positive, so this is the offset from the baseline to the
        // glyphs' middle; for example, ascent -12 and descent 3 give -4.5, putting the baseline
        // 4.5 px below centerY.
        baselineOffset = (fm.descent + fm.ascent) / 2f

        closeBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.close_msg_bar)
        closeBounds =TouchBounds()
        // The touch band extends the x20 dimension beyond the bitmap on both sides; only x is
        // bounded, so any height within the row counts.
        closeBounds.left = bitmapX - DeviceTool.getDimension(R.dimen.x20)
        closeBounds.right = bitmapX + bitmapSize + DeviceTool.getDimension(R.dimen.x20)
    }

    /**
     * textColors holds one color, so this resolves to white in every state; the comparison keeps
     * repeated state changes from redrawing.
     */
    fun updateTextColor() {
        val newTextColor = textColors.getColorForState(getDrawableState(), 0)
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
        //draw icon
        icon?.let {
            it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            it.draw(canvas)
        }
        //draw close
        canvas.drawBitmap(closeBitmap, bitmapX, bitmapY, bitmapPaint)

        //draw text
        var textToDraw = text

        if (textToDraw.isNotEmpty()) {
            val width = textPaint.measureText(textToDraw)
            // Room between where the text starts and the close bitmap's left edge.
            val maxWidth = bitmapX - (iconRight + textStartMargin)
            if (width > maxWidth) {
                // breakText returns how many leading characters fit in maxWidth; one more is
                // dropped to make room for the ellipsis, so 18 fitting characters become 17 plus
                // "...".
                val endIndex = textPaint.breakText(text, 0, text.length, true, maxWidth, null)
                textToDraw = text.substring(0, endIndex - 1) + "..."
            }
        }
        canvas.drawText(textToDraw, iconRight + textStartMargin, centerY - baselineOffset, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Parent constraints are ignored; the row is always exactly itemWidth by itemHeight.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The down is consumed only when it lands in the close band and a listener is set;
            // otherwise false is returned and the rest of that gesture is not delivered here.
            if (event.x > closeBounds.left && event.x < closeBounds.right) {
                if (closeListener != null) {
                    closeListener!!.onClose()
                    return true
                }
            }
        }
        return false
    }

    fun setCloseListener(listener: CloseListener) {
        this.closeListener = listener
    }

    /**
     * Ordinals 0 to 3 select the pat, hug, show-heart and listen-song icons; a null tag or any
     * other ordinal starts no load and leaves the previous icon in place.
     */
    fun setData(msgInfo: EMHXInteractionInfo) {
        text = msgInfo.msg
        // icon chosen by the position of the interaction tag in its enum
        when (msgInfo.hxInteractionTag?.ordinal) {
            0 -> Glide.with(context)
                .load(DeviceTool.getDrawable(R.drawable.action_pat))
                .into(iconTarget)
            1 -> Glide.with(context)
                .load(DeviceTool.getDrawable(R.drawable.action_hug))
                .into(iconTarget)
            2 -> Glide.with(context)
                .load(DeviceTool.getDrawable(R.drawable.action_show_heart))
                .into(iconTarget)
            3 -> Glide.with(context)
                .load(DeviceTool.getDrawable(R.drawable.action_listen_song))
                .into(iconTarget)
        }
        // A new background drawable is built on every call.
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
