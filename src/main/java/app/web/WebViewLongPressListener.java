/*
 * Gesture listener behind the image save popup. Every touch-down dismisses the dialog, and a long
 * press on an image passes the image's URL to the dialog and shows it.
 */
package app.web;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.log.LogReporter;

public class WebViewLongPressListener extends GestureDetector.SimpleOnGestureListener {
    public final ImageSavePopup popup;
    public final WebView webView;

    public WebViewLongPressListener(ImageSavePopup imageSavePopup, WebView webView) {
        this.popup = imageSavePopup;
        this.webView = webView;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        this.popup.dialog.dismiss();
        // Returns the default result. The touch listener returns it too, so the WebView still
        // handles the touch itself.
        return super.onDown(event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Hit-test failures are logged instead of escaping the gesture callback.
        try {
            WebView.HitTestResult result = webView.getHitTestResult();
            // Plain images and images inside links both qualify, and for these types getExtra
            // gives the image URL.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                this.popup.dialog.imageUrl = result.getExtra();
                // A dialog that is already open just receives the new URL.
                if (!this.popup.dialog.isShowing()) {
                    this.popup.dialog.show();
                }
            }
        } catch (Exception ex) {
            LogReporter.errorWithStack("WebView", ex);
        }

        super.onLongPress(e);
    }

}
