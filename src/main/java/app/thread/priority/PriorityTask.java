/*
 * Contract for tasks that carry a ThreadPriority and can be compared with one another.
 */
package app.thread.priority;

import com.dradenix.tool.thread.ThreadPriority;

public interface PriorityTask extends Comparable<PriorityTask> {

    ThreadPriority getPriority();

}
