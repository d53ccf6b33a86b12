/*
 * Base thread pool that orders queued work by priority, sets each worker's Linux thread priority
 * from the task before it runs, and clears the worker's Looper after it runs. Subclasses supply
 * the thread factory and rejection handler. Both execute and submit wrap plain runnables with
 * NORMAL priority, so that everything reaching the queue can be ordered.
 */
package app.thread.executor;

import android.os.Looper;
import android.os.Process;

import app.thread.factory.NamedThreadFactory;
import app.thread.policy.PoolSettings;
import app.thread.priority.AbstractPriorityTask;
import app.thread.priority.PrioritizedTask;
import app.thread.priority.PriorityTask;

import com.dradenix.tool.thread.ThreadPriority;

import java.lang.reflect.Field;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PriorityExecutor extends ThreadPoolExecutor {

    public PriorityExecutor(PoolSettings settings, String name) {
        // The factory and policy passed here are placeholders, replaced at once by the subclass
        // hooks. keepAliveTime is read in seconds, and PriorityBlockingQueue takes queueCapacity
        // only as its initial size and grows past it.
        super(
                settings.corePoolSize,
                settings.maxPoolSize,
                settings.keepAliveTime,
                TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(settings.queueCapacity),
                new NamedThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
        setThreadFactory(createThreadFactory());
        setRejectedExecutionHandler(createRejectedHandler());
    }

    public abstract RejectedExecutionHandler createRejectedHandler();

    public abstract NamedThreadFactory createThreadFactory();

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        try {
            // The Looper's private thread-local is found by reflection once and cached in the
            // static field. If the lookup fails, the field stays null and the lookup is tried
            // again after the next task; any exception is swallowed.
            if (looperLocal == null) {
                Field sThreadLocal = Looper.class.getDeclaredField("sThreadLocal");
                if (sThreadLocal != null) {
                    sThreadLocal.setAccessible(true);
                    Object value = sThreadLocal.get(null);
                    if (value != null && value instanceof ThreadLocal) {
                        looperLocal = (ThreadLocal) value;
                    }
                }
            }
            if (looperLocal != null) {
                // Removing the entry detaches any Looper a task prepared on this reused worker, so
                // the next task on it starts without one.
                looperLocal.remove();
            }
        } catch (Exception e) {
        }
    }

    public static ThreadLocal looperLocal;

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (r == null) {
            return;
        }

        ThreadPriority priority = null;
        if (r instanceof PriorityTask) {
            priority = ((PriorityTask) r).getPriority();
        }
        // This runs on the worker thread itself, so myTid is that worker. Tasks without a priority
        // keep whatever priority the previous task set.
        if (priority != null) {
            // the thread priority follows the declaration order of ThreadPriority
            switch (priority.ordinal()) {
                case 0:
                    Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_DEFAULT);
                    break;
                case 1:
                    Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_LESS_FAVORABLE);
                    break;
                case 2:
                    Process.setThreadPriority(Process.myTid(), 5);
                    break;
                case 3:
                    Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
                    break;
                case 4:
                    Process.setThreadPriority(Process.myTid(), 11);
                    break;
                default:
                    Process.setThreadPriority(Process.myTid(), 5);
                    break;

            }
        }
    }


    @Override
    public void execute(Runnable command) {
        // PriorityBlockingQueue orders elements through Comparable, so other commands are wrapped
        // in a NORMAL priority task that calls the original.
        if (!(command instanceof Comparable)) {
            Runnable task = command;
            command = new AbstractPriorityTask(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    task.run();
                }
            };
        }

        super.execute(command);
    }

    @Override
    public Future<?> submit(Runnable task) {
        if (task == null) throw new NullPointerException();
        // A PrioritizedTask is queued as is and is itself the returned future; any other runnable
        // gets a PrioritizedTask with a null result.
        if (task instanceof PrioritizedTask) {
            execute(task);
            return (Future<?>) task;
        } else {
            PrioritizedTask<Object> priorityFuture = new PrioritizedTask<>(task, null, ThreadPriority.NORMAL);
            execute(priorityFuture);
            return priorityFuture;
        }
    }
}
