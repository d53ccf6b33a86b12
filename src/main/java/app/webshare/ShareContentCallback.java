package app.webshare;

import android.webkit.ValueCallback;

// Ignores the result of the share content script
public final class ShareContentCallback implements ValueCallback {
  /**
   * Shared stateless instance; the page reports its content through the JS bridge instead.
   */
  public static final ShareContentCallback INSTANCE = new ShareContentCallback();

  public ShareContentCallback() {
  }

  @Override
  public final void onReceiveValue(final Object value) {
    // value discarded
  }
}
