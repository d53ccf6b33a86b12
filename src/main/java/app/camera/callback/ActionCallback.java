/*
 * Single no-argument callback interface, invoked to signal an event.
 */
package app.camera.callback;

public interface ActionCallback {
    void onEvent();
}
