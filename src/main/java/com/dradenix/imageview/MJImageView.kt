/*
 * Draws an image with dark-theme handling chosen by darkType, read from XML in init or set by
 * setDarkType. Type 1 paints a translucent black layer over the drawn image at draw time, and type
 * 2 lowers the view's alpha to 0.9. refresh reapplies the alpha after a theme change. draw wraps
 * all drawing in a try block and reports only its first failure per view.
 */
package com.dradenix.imageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import app.log.LogReporter
import app.theme.attr.ViewRefreshable
import com.dradenix.theme.AppThemeManager
import com.dradenix.widget.R

open class MJImageView : AppCompatImageView, ViewRefreshable {
    private var darkType = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MJImageView, defStyleAttr, 0)
        darkType = a.getInt(R.styleable.MJImageView_darkType, darkType)
        a.recycle()
        // Alpha changes only for type 2; type 1 is handled in draw, so its alpha stays 1.
        alpha = if (isDarkThemeEnabled && 2 == darkType) .9f else 1f
    }

    private val maskRect = RectF()
    /**
     * ARGB black with alpha 0x1a, about 10% opacity.
     */
    private val mMaskPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1a000000 } }

    private fun drawMask(canvas: Canvas) {
        val rect = Rect()
        canvas.getClipBounds(rect)
        maskRect.set(rect)
        // The offscreen layer makes SRC_ATOP tint only pixels the image drew, so transparent areas
        // of the view stay uncovered.
        val count = canvas.saveLayer(maskRect, null)
        super.draw(canvas)
        mMaskPaint.xfermode = mXfermode
        canvas.drawRect(maskRect, mMaskPaint)
        // The paint goes back to a plain fill for its next use.
        mMaskPaint.xfermode = null
        canvas.restoreToCount(count)
    }

    private val mXfermode: PorterDuffXfermode by lazy { PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP) }

    override fun draw(canvas: Canvas) {
        try {
            if (supportDarkMask
                && isDarkThemeEnabled
                && 1 == darkType
            ) {
                // Brackets the layered draw so the canvas state is restored even though drawMask
                // saves its own layer.
                val count = canvas.save()
                drawMask(canvas)
                canvas.restoreToCount(count)
            } else {
                super.draw(canvas)
            }
        } catch (e: Exception) {
            // The flag stops a repeating failure from being logged and reported on every frame;
            // later exceptions are swallowed without any report.
            if (!drawErrorLogged) {
                drawErrorLogged = true
                val message = "ctx:${context.javaClass.name},id:${id}" +
                        ",p:${parent?.javaClass?.name},pId:${(parent as? View)?.id}"
                val error = ImageDrawException(message, e)
                LogReporter.errorWithThrowable("MJImageView", message, error)
                LogReporter.reportException(error)
            }
        }
    }

    @Keep
    class ImageDrawException(message: String, cause: Throwable) : RuntimeException(
        message, cause
    )

    private var drawErrorLogged = false
    private val isDarkThemeEnabled: Boolean
        get() = AppThemeManager.isDarkModeEnabled()

    override fun refresh() {
        alpha =
            if (isDarkThemeEnabled && 2 == darkType) .9f else 1f
        invalidate()
    }

    //darkType:1 遮罩黑色遮罩，2 图片透明度发生变化
    fun setDarkType(darkType: Int) {
        this.darkType = darkType
        alpha = if (isDarkThemeEnabled && 2 == darkType) .9f else 1f
        invalidate()
    }

    companion object {
        private val supportDarkMask by lazy { true }
    }
}
