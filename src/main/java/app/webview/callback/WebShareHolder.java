/*
 * Holder for a single WebShareData, set by the constructor and left public so it can be
 * reassigned.
 */
package app.webview.callback;

import com.dradenix.webview.data.WebShareData;

public class WebShareHolder {

    public WebShareData shareData;

    public WebShareHolder(WebShareData shareData) {
        this.shareData = shareData;
    }
}
