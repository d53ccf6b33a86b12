/*
 * Text view that takes part in theme refreshes without changing itself: its refresh reads the
 * current text colors and applies nothing.
 */
package com.dradenix.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.theme.attr.ViewRefreshable

class TabTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr), ViewRefreshable {
    override fun refresh() {
        // 仅读取当前文字颜色，不重新设置
        textColors
    }
}
