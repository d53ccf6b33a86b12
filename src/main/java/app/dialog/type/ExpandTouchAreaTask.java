/*
 * Enlarges a view's touchable area by expandPx on every side and installs it as a TouchDelegate on
 * delegateView. It is a Runnable so it can run after layout has given the view its bounds.
 */
package app.dialog.type;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ExpandTouchAreaTask implements Runnable {

    public final View view;
    public final int expandPx;

    public final View delegateView;


    public ExpandTouchAreaTask(SceneToastDialog sceneToastDialog, View view, int expandPx, View delegateView) {
        this.view = view;
        this.expandPx = expandPx;
        this.delegateView = delegateView;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        // getHitRect reports bounds in the parent's coordinates, and TouchDelegate reads its rect
        // in delegateView's coordinates, so delegateView needs to be that parent.
        view.getHitRect(rect);
        rect.top -= expandPx;
        rect.bottom += expandPx;
        rect.left -= expandPx;
        rect.right += expandPx;
        // A view holds one TouchDelegate, so this replaces any earlier one on delegateView.
        delegateView.setTouchDelegate(new TouchDelegate(rect, view));
    }
}
