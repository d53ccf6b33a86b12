/*
 * Names the six kinds of thread a task may ask for when it is handed to an executor.
 */
package com.dradenix.tool.thread;

/**
 * Kind of thread a task asks for; ExecutorFactory gives the first five the default pool and
 * EVENT, the sixth, the event pool.
 */
public enum ThreadType {
    IO_THREAD,
    NORMAL_THREAD,
    CPU_THREAD,
    REAL_TIME_THREAD,
    SERIAL_THREAD,
    EVENT
}
