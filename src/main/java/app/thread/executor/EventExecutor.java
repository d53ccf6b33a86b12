/*
 * Event pool where EventThreadFactory names the threads and DiscardOldestHandler, labelled
 * EventExecutor, handles overflow.
 */
package app.thread.executor;

import app.thread.factory.EventThreadFactory;
import app.thread.factory.NamedThreadFactory;
import app.thread.policy.DiscardOldestHandler;
import app.thread.policy.PoolSettings;

import java.util.concurrent.RejectedExecutionHandler;

public class EventExecutor extends PriorityExecutor {
    public EventExecutor(PoolSettings settings) {
        super(settings, "event");
    }

    @Override
    public RejectedExecutionHandler createRejectedHandler() {
        // Runs inside the PriorityExecutor constructor before this constructor's body, so it must
        // not use instance fields.
        return new DiscardOldestHandler("EventExecutor");
    }

    @Override
    public NamedThreadFactory createThreadFactory() {
        return new EventThreadFactory();
    }
}
