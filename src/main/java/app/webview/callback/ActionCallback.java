/*
 * Callback with a single no-argument trigger method that returns nothing.
 */
package app.webview.callback;

public interface ActionCallback {
    void trigger();
}
