/*
 * Holds only the nested callback interface, and the outer class has no members of its own.
 */
package app.log;

import java.io.File;

public class LogFileCleaner {

    /**
     * Told of a log directory that has grown large, so that it can be uploaded.
     */
    public interface LogFileCallback {
        void uploadLargeLog(File logDirectory);
    }
}
