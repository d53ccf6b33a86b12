/*
 * Dialog button handler that, on any action, records the full URL as an agreed scheme and then
 * opens it outside the browser through the activity.
 */
package app.web;

import app.dialog.type.BasicDialogType.ButtonClickListener;
import app.share.util.AppUtils;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.webview.BrowserActivity;

public class OpenUrlDialogListener implements ButtonClickListener {

    public final String url;
    public final BrowserActivity activity;

    public OpenUrlDialogListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onAction(MJDialog dialog, ETypeAction action) {
        // Unlike the intent variant, the URL is stored unchanged.
        AppUtils.addAgreedScheme(url);
        activity.openExternalUrl(activity, url);
    }
}
