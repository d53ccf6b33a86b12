/*
 * Logs every crash that the crash-report library passes to this callback. It then returns whatever
 * map the base callback builds, so that behaviour stays as it was.
 */
package app.crash;

import com.tencent.bugly.crashreport.CrashReport;

import app.log.LogReporter;

import java.util.Map;

/**
 * 概述：崩溃时将异常类型、异常信息和堆栈写入日志
 */
public final class CrashHandler extends CrashReport.CrashHandleCallback {
    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                               String errorStack) {
        // The three parts are joined with newlines into one entry under the "crash" tag; crashType
        // is not logged.
        LogReporter.error("crash", errorType + "\n" + errorMessage + "\n" + errorStack);

        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
    }

}
