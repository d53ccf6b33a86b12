/*
 * Logs every uncaught exception on pool threads, then either only reports it or passes it to the
 * handler the thread had when it was created. In debug mode, or when LogReporter.delayHours modulo
 * 100 is 1, as for 101, the exception is always passed on.
 */
package app.thread.factory;

import android.text.TextUtils;
import android.util.Log;

import app.log.LogReporter;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;

    public UncaughtHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogReporter.error("crash", "Thread:" + (t == null ? "null" : t.getName()) + "\n Throwable:" + e + "\n stack:" + Log.getStackTraceString(e));
        // outside debug mode, crashes from androidx or job threads are only reported, not passed on
        boolean enable = LogReporter.delayHours % 100 == 1;
        boolean debugMode = LogReporter.debugMode;
        if (!debugMode && !enable) {
            // A null thread skips the stack scan and goes straight to the delegate.
            if (t != null) {
                StackTraceElement[] stack = e.getStackTrace();
                boolean isAppThread = false;
                // The scan reads only the throwable's own frames, not its cause, and stops at the
                // first class name starting with androidx or android.app.job.
                flag:
                if (stack != null && stack.length > 0) {
                    for (StackTraceElement stackTraceElement : stack) {
                        if (stackTraceElement != null) {
                            String className = stackTraceElement.getClassName();
                            if (!TextUtils.isEmpty(className) && (className.startsWith("androidx") || className.startsWith("android.app.job"))) {
                                isAppThread = true;
                                break flag;
                            }
                        }
                    }
                }
                if (isAppThread) {
                    LogReporter.reportException(e);
                    return;
                }
            }
        }
        // A failure inside the delegate is caught and logged so it cannot escape this handler;
        // with no delegate the exception is only logged.
        if (defaultHandler != null) {
            try {
                defaultHandler.uncaughtException(t, e);
            } catch (Throwable throwable) {
                LogReporter.errorWithStack("ThreadPoolExceptionHand", throwable);
            }
        }
    }
}
