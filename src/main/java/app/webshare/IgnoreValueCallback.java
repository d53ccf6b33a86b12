package app.webshare;

import android.webkit.ValueCallback;

// Ignores the result of a script evaluation
public final class IgnoreValueCallback implements ValueCallback {
  /**
   * Shared stateless instance, so one object can serve every evaluation.
   */
  public static final IgnoreValueCallback INSTANCE = new IgnoreValueCallback();

  public IgnoreValueCallback() {
  }

  @Override
  public final void onReceiveValue(final Object value) {
    // value discarded
  }
}
