/*
 * Wraps a Runnable or a Callable as a FutureTask that also carries a priority, so it can be sorted
 * against other priority tasks. taskId stays -1 until it is set.
 */
package app.thread.priority;

import com.dradenix.tool.thread.ThreadPriority;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Future carrying a priority, so the priority pools order it by priority value like
 * AbstractPriorityTask; taskId is the id TaskRunner keeps its future under.
 */
public class PrioritizedTask<V> extends FutureTask<V> implements PriorityTask {

    public ThreadPriority priority;
    public int taskId = -1;

    public PrioritizedTask(Runnable runnable, V result, ThreadPriority priority) {
        super(runnable, result);
        this.priority = priority;
    }

    public PrioritizedTask(Callable<V> callable, ThreadPriority priority) {
        super(callable);
        this.priority = priority;
    }

    @Override
    public ThreadPriority getPriority() {
        return priority;
    }

    @Override
    public int compareTo(PriorityTask anotherTask) {
        // Orders by ascending priority value: values 1 and 5 give 1 - 5 = -4, so the lower value
        // compares smaller. A null task compares as smaller than this one.
        return anotherTask == null ? 1 : priority.getPriorityValue() - anotherTask.getPriority().getPriorityValue();
    }
}
