/*
 * Restyles an EditText's text cursor from a theme drawable attribute. On Android Q and later it
 * uses the public setter; on older releases it falls back to reflection. Views that are not
 * EditText return at once. Reflection failures are logged, while any other exception is swallowed
 * silently.
 */
package app.theme.attr

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.AttrRes
import app.log.LogReporter
import java.lang.reflect.Field

class CursorDrawableUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        if (view !is EditText) {
            return
        }
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            val drawable: Drawable? = a.getDrawable(a.getIndex(0))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.setTextCursorDrawable(drawable)
            } else {
                // Before Q there is no public setter, so the cursor drawable resource field is set by reflection
                try {
                    val field: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                    field.isAccessible = true
                    // The field holds a resource id rather than a drawable, so the id is read from
                    // the same attribute, and 0 is written when none resolves.
                    field[view] = a.getResourceId(a.getIndex(0), 0)
                } catch (e: Throwable) {
                    LogReporter.errorWithThrowable(
                        "TextCursorDrawableUpdater",
                        "reflect failed",
                        e
                    )
                }
            }
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
