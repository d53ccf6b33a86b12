/*
 * Single-method interface that reports whether something is ready yet.
 */
package app.camera.callback;

public interface ReadyCheck {
    boolean isReady();
}
