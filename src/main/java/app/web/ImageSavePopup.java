/*
 * Wires a long press on a bridge WebView to an image save dialog. A touch listener feeds every
 * event to a GestureDetector, and the detector's listener dismisses the dialog on each touch-down
 * and shows it for images.
 */
package app.web;

import android.content.Context;
import android.view.GestureDetector;

import androidx.fragment.app.FragmentActivity;

import com.dradenix.webview.ImageSaveDialog;
import com.dradenix.webview.bridge.BridgeWebView;

public class ImageSavePopup {
    public final Context context;
    public final ImageSaveDialog dialog;

    public ImageSavePopup(FragmentActivity activity) {
        this.context = activity.getApplicationContext();
        this.dialog = new ImageSaveDialog(activity);
    }

    /**
     * A long press on an image of the page offers to save it.
     */
    public void addOnTouchListener(BridgeWebView webView) {
        // setOnTouchListener replaces any touch listener already on the WebView.
        GestureDetector detector = new GestureDetector(context, new WebViewLongPressListener(this, webView));
        webView.setOnTouchListener(new WebViewTouchListener(this, detector));
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
