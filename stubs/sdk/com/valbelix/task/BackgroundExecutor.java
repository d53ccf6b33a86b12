// Stand-in for the background executor of the valbelix page-statistics SDK, which the tree lacks:
// each task runs on a pooled thread, a delayed one on a timer thread.
package com.valbelix.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {

    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMs) {
        timer.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
