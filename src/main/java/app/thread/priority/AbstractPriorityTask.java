/*
 * Base for runnable tasks that carry a ThreadPriority and are ordered against other PriorityTask
 * objects by that priority's numeric value.
 */
package app.thread.priority;

import com.dradenix.tool.thread.ThreadPriority;

public abstract class AbstractPriorityTask implements Runnable, PriorityTask {

    public ThreadPriority priority = ThreadPriority.LOW;

    public AbstractPriorityTask(ThreadPriority priority) {
        this.priority = priority;
    }

    @Override
    public ThreadPriority getPriority() {
        return this.priority;
    }

    @Override
    public boolean equals(Object obj) {
        // super.equals is Object's identity test, so only this same instance counts as equal.
        return obj != null && obj instanceof PriorityTask && ((PriorityTask) obj).getPriority() == priority && super.equals(obj);
    }

    @Override
    public int compareTo(PriorityTask anotherTask) {
        // The result is the difference of the priority values: 5 against 2 gives 3, so this task
        // sorts after. A null other task always gives 1.
        return anotherTask == null ? 1 : priority.getPriorityValue() - anotherTask.getPriority().getPriorityValue();
    }
}
