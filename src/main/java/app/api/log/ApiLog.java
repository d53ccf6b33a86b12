/*
 * Each method forwards its arguments unchanged to the matching LogReporter call; throwable logs an
 * exception with its stack and no message.
 */
package app.api.log;

import app.log.LogReporter;

/**
 * Log of the API framework, written through LogReporter.
 */
public class ApiLog {

    public static void info(String tag, String msg) {
        LogReporter.info(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        LogReporter.error(tag, msg, throwable);
    }

    public static void throwable(String tag, Throwable throwable) {
        LogReporter.errorWithStack(tag, throwable);
    }
}
