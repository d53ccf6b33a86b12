/*
 * Maps a ThreadType to one of two shared priority pools, each built lazily in its own holder class
 * on first request, so the event pool exists only once a type with ordinal 5 has been asked for.
 */
package app.thread.executor;

import app.thread.config.PoolConfig;
import app.thread.policy.PoolSettings;

import com.dradenix.tool.thread.ThreadType;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExecutorFactory {
    public static AtomicBoolean enabled = new AtomicBoolean(true);

    public static PriorityExecutor selectExecutor(ThreadType threadType) {
        // Returns null while enabled is false, so callers must handle a missing executor.
        if (!enabled.get()) return null;

        PriorityExecutor executor = null;
        // the first five thread types share the default pool, the sixth uses the event pool
        switch (threadType.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                executor = DefaultExecutorHolder.DEFAULT_EXECUTOR;
                break;
            case 5:
                executor = EventExecutorHolder.EVENT_EXECUTOR;
                break;
        }

        // Ordinals beyond 5 match no case and fall back to the default pool.
        if (executor == null) {
            executor = DefaultExecutorHolder.DEFAULT_EXECUTOR;
        }
        return executor;
    }

    public static class DefaultExecutorHolder {
        public static final IoExecutor DEFAULT_EXECUTOR;

        static {
            PoolSettings settings = new PoolSettings();
            // Core and maximum sizes both equal CORE_POOL_SIZE + 6, so the pool is fixed, for
            // example 10 threads on a 4-processor device.
            settings.corePoolSize = PoolConfig.MAX_POOL_SIZE;
            settings.keepAliveTime = 1;
            settings.maxPoolSize = PoolConfig.EXTRA_POOL_SIZE;
            settings.queueCapacity = 64;
            DEFAULT_EXECUTOR = new IoExecutor(settings);
        }
    }

    public static class EventExecutorHolder {
        public static final EventExecutor EVENT_EXECUTOR;

        static {
            PoolSettings settings = new PoolSettings();
            settings.corePoolSize = 2;
            settings.keepAliveTime = 1;
            settings.maxPoolSize = 2;
            settings.queueCapacity = 64;
            EVENT_EXECUTOR = new EventExecutor(settings);
        }
    }
}
