/*
 * Mutable pool values read by the PriorityExecutor constructor; keepAliveTime is in seconds.
 */
package app.thread.policy;

public class PoolSettings {
    public int corePoolSize;
    public int maxPoolSize;
    public int keepAliveTime;
    public int queueCapacity;
}
