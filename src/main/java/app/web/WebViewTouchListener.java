/*
 * Sends every WebView touch to the gesture detector and returns its result, so the WebView keeps
 * handling any touch the detector does not consume.
 */
package app.web;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class WebViewTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public WebViewTouchListener(ImageSavePopup popup, GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return detector.onTouchEvent(motionEvent);
    }
}
