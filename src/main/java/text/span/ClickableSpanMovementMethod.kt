/*
 * Adds a pressed look to ThemedClickableSpan links while keeping LinkMovementMethod's click
 * handling. Touching down marks the span under the finger as pressed, and moving off it or lifting
 * unmarks it. Every event still goes to the superclass.
 */
package text.span

import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class ClickableSpanMovementMethod : LinkMovementMethod() {

    /**
     * Set on each down event. Later events only reset its pressed flag and leave the reference in
     * place.
     */
    private var pressedSpan: ThemedClickableSpan? = null

    /**
     * Maps a touch to a text offset by subtracting padding, adding scroll, then finding the line
     * and character. A touch at x 50 with left padding 10 and no scroll becomes layout x 40. The
     * widget must be non-null. Returns the first span covering the offset, or null.
     */
    fun findSpan(event: MotionEvent, widget: TextView?,
                 buffer: Spannable): ThemedClickableSpan? {
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= widget!!.totalPaddingLeft
        y -= widget!!.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        val links = buffer.getSpans(off, off,
                ThemedClickableSpan::class.java)
        return if (links != null && links.isNotEmpty()) {
            links[0]
        } else null
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable,
                              event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(event, widget, buffer)
            if (pressedSpan != null) {
                pressedSpan!!.pressed = true
            }
        } else if (MotionEvent.ACTION_MOVE == event.action) {
            val clickedSpan = findSpan(event, widget, buffer)
            // Only unpresses; moving back onto the span does not press it again.
            if (pressedSpan != null && pressedSpan != clickedSpan) {
                if (pressedSpan != null)
                    pressedSpan?.pressed = false
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan?.pressed = false
            }
        }
        // pressed changes the color only on the span's next redraw through updateDrawState.
        return super.onTouchEvent(widget, buffer, event)
    }

}
