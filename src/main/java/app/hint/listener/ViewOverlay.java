/*
 * Removes an anchor view from its parent, notifies every non-null dismiss listener with the cause,
 * then drops its references so a second dismiss returns at once. A touch on a view it listens to
 * dismisses with cause 1 and returns that view's Boolean tag, defaulting to false, as whether the
 * touch is consumed.
 */
package app.hint.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

public class ViewOverlay implements View.OnTouchListener {

    public View anchorView;
    public Vector<DismissListener> listeners = new Vector<>();

    public ViewFactory[] factories;

    public ViewOverlay() {
    }

    public void dismiss(int causeByViewClick) {
        View popupView = anchorView;
        if (null == popupView) {
            return;
        }
        ViewGroup parent = (ViewGroup) popupView.getParent();
        // A view with no parent counts as already removed, so no listener is told.
        if (null == parent) {
            return;
        }
        parent.removeView(anchorView);

        if (listeners != null && !listeners.isEmpty()) {
            for (DismissListener listener : listeners) {
                if (null == listener) {
                    continue;
                }
                listener.onDismissed(causeByViewClick);
            }
        }
        this.factories = null;
        listeners.clear();
        // listeners is null from here on, so callers must not add listeners after a dismiss.
        listeners = null;
        anchorView = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean closeOverLayer = false;
        if (null != v && null != v.getTag() && v.getTag() instanceof Boolean) {
            closeOverLayer = (Boolean) v.getTag();
        }
        dismiss(1);
        return closeOverLayer;
    }
}
