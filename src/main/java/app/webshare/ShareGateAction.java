/*
 * Gate for a share action: when the JS bridge's flag is set, it clears the flag and stores the
 * fallback as the bridge's pending callback. It then posts a script that asks the page for its
 * share content; otherwise the fallback runs at once.
 */
package app.webshare;

import app.webview.callback.ActionCallback;

public final class ShareGateAction implements ActionCallback {

  public final WebShareHelper host;

  public final ActionCallback fallback;

  public ShareGateAction(final WebShareHelper host, final ActionCallback fallback) {
    this.host = host;
    this.fallback = fallback;
  }

  @Override
  public void trigger() {
    final WebShareHelper host = this.host;
    final ActionCallback fallback = this.fallback;
    if (host.jsInterface.isOk) {
      host.jsInterface.isOk = Boolean.valueOf(false);
      host.jsInterface.back = fallback;
      host.webView.post(new ShareContentRunnable(host));
    } else {
      fallback.trigger();
    }
  }
}
