package app.webshare;

import android.webkit.ValueCallback;

// Ignores the result of a script evaluation
public final class DiscardValueCallback implements ValueCallback {
  /**
   * Shared stateless instance, so one object can serve every evaluation.
   */
  public static final DiscardValueCallback INSTANCE = new DiscardValueCallback();

  public DiscardValueCallback() {
  }

  @Override
  public final void onReceiveValue(final Object value) {
    // value discarded
  }
}
