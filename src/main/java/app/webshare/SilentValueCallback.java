package app.webshare;

import android.webkit.ValueCallback;

// Ignores the result of a script evaluation
public final class SilentValueCallback implements ValueCallback {
  /**
   * Shared stateless instance, so one object can serve every evaluation.
   */
  public static final SilentValueCallback INSTANCE = new SilentValueCallback();

  public SilentValueCallback() {
  }

  @Override
  public final void onReceiveValue(final Object value) {
    // value discarded
  }
}
