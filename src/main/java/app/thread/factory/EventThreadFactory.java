/*
 * Names event pool threads EventThread #1, EventThread #2 and so on.
 */
package app.thread.factory;

public class EventThreadFactory extends NamedThreadFactory {
    public EventThreadFactory() {
        namePrefix = "EventThread";
    }
}
