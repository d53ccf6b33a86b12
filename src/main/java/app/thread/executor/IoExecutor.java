/*
 * IO pool where IoThreadFactory names the threads and DiscardOldestHandler, labelled IOExecutor,
 * handles overflow.
 */
package app.thread.executor;

import app.thread.factory.IoThreadFactory;
import app.thread.factory.NamedThreadFactory;
import app.thread.policy.DiscardOldestHandler;
import app.thread.policy.PoolSettings;

import java.util.concurrent.RejectedExecutionHandler;

public class IoExecutor extends PriorityExecutor {
    public IoExecutor(PoolSettings settings) {
        super(settings, "IO");
    }

    @Override
    public RejectedExecutionHandler createRejectedHandler() {
        // Runs inside the PriorityExecutor constructor before any subclass constructor body, so it
        // may use no instance fields.
        return new DiscardOldestHandler("IOExecutor");
    }

    @Override
    public NamedThreadFactory createThreadFactory() {
        return new IoThreadFactory();
    }
}
