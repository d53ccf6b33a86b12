/*
 * Clips a LinearLayout and its children to a rounded rectangle. The corner radius is read from the
 * radius attribute and defaults to the x8 dimension.
 */
package com.dradenix.outline

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.core.outline.RoundRectOutlineProvider
import com.dradenix.tool.DeviceTool
import com.dradenix.widget.R

class RoundRectOutLineLayout : LinearLayout {
    /**
     * Setting radius installs a new outline provider built from the new value and turns clipping
     * on, so changing it later reshapes the view.
     */
    var radius: Float = DeviceTool.getDimension(R.dimen.x8)
        set(value) {
            field = value
            outlineProvider = RoundRectOutlineProvider(radius)
            clipToOutline = true

        }

    /**
     * The two-argument form passes defStyle 0 to the full constructor, which does all the setup.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // The typed array is read and recycled before the outline is set. Assigning radius here
        // also runs its setter.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.RoundRectOutLineLayout)
        radius = attr.getDimension(
            R.styleable.RoundRectOutLineLayout_radius,
            DeviceTool.getDimension(R.dimen.x8)
        )
        attr.recycle()
        outlineProvider = RoundRectOutlineProvider(radius)
        clipToOutline = true
    }
}
