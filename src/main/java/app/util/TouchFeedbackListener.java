/*
 * Gives touch feedback by tinting a background drawable while the finger is down and clearing the
 * tint on release or cancel, redrawing the target view each time. onTouch always returns false, so
 * the touched view still gets the event for its own handling.
 */
package app.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.log.LogReporter;

public final class TouchFeedbackListener implements View.OnTouchListener {

    public final Drawable background;
    public final View target;

    public TouchFeedbackListener(Drawable background, View target) {
        this.background = background;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as moves, change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 0x33000000 is black at alpha 0x33 (about 20%). SRC_ATOP draws it only over the
                // drawable's own pixels, so transparent areas stay clear.
                int color = 0x33000000;
                background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                target.invalidate();
                LogReporter.info("===","button ACTION_DOWN ");
                break;
            }
            case MotionEvent.ACTION_UP: {
                // performClick is called only for a view that is not clickable.
                if (!v.isClickable()) {
                    v.performClick();
                }
            }
            // Reached both by a cancel and by falling through from ACTION_UP, which has no break,
            // so a release also clears the tint.
            case MotionEvent.ACTION_CANCEL: {
                background.clearColorFilter();
                LogReporter.info("===","button ACTION_CANCEL ");
                target.invalidate();
                break;
            }
        }
        return false;
    }
}
