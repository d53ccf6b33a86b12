/*
 * debug and error build a "level/tag: msg" line and hand it to the current appender, which
 * timestamps it into a StringBuilder; flushLog appends that text to the file. Nothing reaches disk
 * until flushLog runs. Lines are dropped while enabled is false or appender is null. Each static
 * method reads appender once into a local, so reassigning the field cannot null it between the
 * check and the call.
 */
package app.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File logger: when enabled and given an appender, lines are buffered by it and written to its file
 * on flush.
 */
public class FileLogger {

    public static boolean enabled = false;
    public static LogAppender appender;

    public static void debug(String tag, String msg) {
        append("D", tag, msg);
    }

    public static void error(String tag, String msg) {
        append("E", tag, msg);
    }

    public static void flushLog() {
        LogAppender current = appender;
        if (current != null) {
            current.appenderFlush(true);
        }
    }

    private static void append(String level, String tag, String msg) {
        LogAppender current = appender;
        if (enabled && current != null) {
            current.append(level + "/" + tag + ": " + msg);
        }
    }

    public static class LogAppender {
        private final File file;
        private final StringBuilder buffer = new StringBuilder();
        /**
         * SimpleDateFormat is not thread-safe, and both methods that use it are synchronized on
         * the appender. Locale.US keeps the timestamp digits ASCII.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        public LogAppender(File file) {
            this.file = file;
        }

        public synchronized void append(String line) {
            buffer.append(format.format(new Date())).append(' ').append(line).append('\n');
        }

        /**
         * Writes the buffered lines to the file; sync is accepted for the caller's sake, the write
         * is always done at once.
         */
        public synchronized void appenderFlush(boolean sync) {
            if (buffer.length() == 0) {
                return;
            }
            // The parent directories are created before the file is opened in append mode.
            file.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(buffer.toString());
                // The buffer is cleared only after a successful write, so lines from a failed
                // flush stay for the next one.
                buffer.setLength(0);
            } catch (IOException e) {
                android.util.Log.e("FileLogger", "flush failed", e);
            }
        }
    }
}
