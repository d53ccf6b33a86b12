/*
 * Static wrappers over android.util.Log that always pass the message through String.valueOf, so a
 * null message prints as "null" instead of failing. Every error variant ends in error(tag, msg),
 * which is why errors bypass the logEnabled switch. The throwable forms add the trace text from
 * Log.getStackTraceString, and several methods are plain aliases of one another.
 */
package app.log;

import android.util.Log;

/**
 * The app's logger: each call goes to the platform log under its tag; errors are logged whether or
 * not logging is enabled.
 */
public class LogReporter {

    public static boolean debugMode = false;
    /**
     * This switch gates only verbose, debug, info and warn. Setting it to false still leaves every
     * error call writing to the log.
     */
    public static boolean logEnabled = true;
    public static int delayHours = 0;

    public static void verbose(String tag, String msg) {
        if (logEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (logEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (logEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logEnabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        errorWithStack(tag, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        errorWithThrowable(tag, msg, throwable);
    }

    public static void errorWithMessage(String tag, String msg, Throwable throwable) {
        errorWithThrowable(tag, msg, throwable);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        // The message and the trace are joined by a newline. A null message becomes the text
        // "null" here through string concatenation.
        error(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public static void errorWithStack(String tag, Throwable throwable) {
        error(tag, Log.getStackTraceString(throwable));
    }

    public static void logException(String tag, Throwable throwable) {
        errorWithStack(tag, throwable);
    }

    public static void report(String tag, Throwable throwable) {
        errorWithStack(tag, throwable);
    }

    /**
     * This method uses the fixed tag "LogReporter" because the caller gives no tag.
     */
    public static void reportException(Throwable throwable) {
        errorWithStack("LogReporter", throwable);
    }
}
