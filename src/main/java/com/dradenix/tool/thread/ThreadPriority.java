/*
 * Five task priorities, each with a fixed value from 0 (REAL_TIME) to 4 (BACKGROUND).
 */
package com.dradenix.tool.thread;

/**
 * Priority of a task; the declaration order is the one PriorityExecutor maps to thread priorities,
 * and tasks with a lower priority value run first.
 */
public enum ThreadPriority {
    REAL_TIME(0),
    HIGH(1),
    NORMAL(2),
    LOW(3),
    BACKGROUND(4);

    /**
     * The values match the declaration order, so ordinal() and getPriorityValue() give the same
     * number for every constant.
     */
    private final int priorityValue;

    ThreadPriority(int priorityValue) {
        this.priorityValue = priorityValue;
    }

    public int getPriorityValue() {
        return priorityValue;
    }
}
