/*
 * Derives pool sizes from the processor count: the core size is at least 2 and both larger sizes
 * add 6, so 4 processors give 4 and 10.
 */
package app.thread.config;

import java.util.concurrent.TimeUnit;

public class PoolConfig {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT >= 2 ? CPU_COUNT : 2;
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE + 6;
    public static final int EXTRA_POOL_SIZE = CORE_POOL_SIZE + 6;
    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

}
