/*
 * Forwards each call unchanged to LogReporter, so level, tag and message handling are decided
 * there; error passes the throwable so its stack is reported.
 */
package com.dradenix.tool.log;

import app.log.LogReporter;

/**
 * Tagged logging for the modules under com.dradenix; it writes through LogReporter.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        LogReporter.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogReporter.info(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        LogReporter.errorWithStack(tag, throwable);
    }
}
