package app.log;

/**
 * Marker type of the log callbacks (app.crash.DefaultCallback).
 */
public interface LogDelegate {
}
