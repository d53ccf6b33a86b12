/*
 * Queues each task wrapped with its priority and starts the next one only when the current one
 * ends, so at most one runs at a time. active holds the running wrapper and becomes null when the
 * queue runs dry.
 */
package app.thread.executor;

import app.thread.priority.AbstractPriorityTask;

import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.util.ArrayDeque;

/**
 * Serial executor: tasks run one at a time in the order given, each on the pool of
 * SERIAL_THREAD with the thread priority it was given.
 */
public class TaskExecutor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public synchronized void execute(final Runnable r, ThreadPriority priority) {
        tasks.offer(new AbstractPriorityTask(priority) {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // Runs in finally, so a task that throws still lets the queue move on.
                    scheduleNext();
                }
            }
        });
        // For example, if A and B are submitted together, A starts here and B waits until A's
        // finally polls it.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            ExecutorFactory.selectExecutor(ThreadType.SERIAL_THREAD).execute(active);
        }
    }
}
