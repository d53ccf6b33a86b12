/*
 * Two mutable static durations in milliseconds, with longWindow exactly twice shortWindow.
 */
package app.net.timing;

public class TimeLimits {

    // 18 小时，单位毫秒
    public static long shortWindow = 64800000L;
    // 36 小时，单位毫秒
    public static long longWindow = 129600000L;

}
