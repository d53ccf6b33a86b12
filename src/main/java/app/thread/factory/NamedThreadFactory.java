/*
 * Creates numbered threads named from namePrefix, which subclasses overwrite in their
 * constructors, and wraps each thread's handler in UncaughtHandler.
 */
package app.thread.factory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger(1);
    public String namePrefix = "BaseThread";

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + " #" + threadCount.getAndIncrement());
        // With no handler set, this returns the thread's group, so crashes that UncaughtHandler
        // passes on still reach the group and default handler.
        Thread.UncaughtExceptionHandler uncaughtHandler = thread.getUncaughtExceptionHandler();
        UncaughtHandler wrappedHandler = new UncaughtHandler(uncaughtHandler);
        thread.setUncaughtExceptionHandler(wrappedHandler);
        return thread;
    }
}
