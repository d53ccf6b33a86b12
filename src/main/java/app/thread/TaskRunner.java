/*
 * Holds a lazily built process-wide singleton that maps integer ids to futures so they can be
 * cancelled by id; the static started flag reads false until the constructor has finished.
 */
package app.thread;

import androidx.collection.ArrayMap;

import app.thread.executor.TaskExecutor;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskRunner {
    public static final Object LOCK = new Object();
    public static AtomicBoolean started = new AtomicBoolean(false);
    public TaskExecutor tasks;
    public AtomicInteger counter;
    public ArrayMap<Integer, Future> futures;

    public static class InstanceHolder {
        public static final TaskRunner INSTANCE = new TaskRunner();
    }

    private TaskRunner() {
        started.set(false);
        tasks = new TaskExecutor();
        counter = new AtomicInteger(0);
        futures = new ArrayMap<>();
        started.set(true);
    }


    public void cancel(int post) {
        if (!started.get()) return;
        if (post < 0) return;

        // ArrayMap is not synchronized, so removal happens under LOCK; a found future is cancelled
        // with interruption, and an unknown id does nothing.
        synchronized (LOCK) {
            Future future = futures.remove(Integer.valueOf(post));
            if (future != null) future.cancel(true);
        }
    }
}
