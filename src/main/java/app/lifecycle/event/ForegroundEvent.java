/*
 * Carries one boolean flag, posted on the EventBus by ActivityLifecycleHandler.
 */
package app.lifecycle.event;

public class ForegroundEvent {
    public boolean foreground;

    public ForegroundEvent(boolean FG) {
        foreground = FG;
    }
}
