/*
 * Forwards each ReLinker log message to LogReporter.info under the tag given at construction.
 */
package app.logging;

import app.log.LogReporter;
import com.getkeepsafe.relinker.ReLinker;

public class TagLogger implements ReLinker.Logger {
    public final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String msg) {
        LogReporter.info(tag, msg);
    }
}
