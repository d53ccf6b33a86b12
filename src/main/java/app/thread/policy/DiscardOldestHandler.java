/*
 * Adds a debug-mode long toast naming the pool and rejected task to discard-oldest rejection.
 */
package app.thread.policy;

import android.widget.Toast;

import com.dradenix.tool.AppDelegate;

import app.log.LogReporter;
import app.util.EventPoster;

import java.util.concurrent.ThreadPoolExecutor;

public class DiscardOldestHandler extends ThreadPoolExecutor.DiscardOldestPolicy {
    public String name;

    public DiscardOldestHandler(String name) {
        this.name = name;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        // On a running pool the parent drops the queue head and retries r; with a priority queue
        // the head is the first task in priority order, not the earliest.
        super.rejectedExecution(r, e);
        if (LogReporter.debugMode) {
            AppDelegate.getAppContext();
            EventPoster.buildTipText(name + " DiscardOldest:" + r, Toast.LENGTH_LONG).show();
        }
    }
}
