/*
 * Wraps a single invalidate() of the AQI donut in a Runnable, so it can be posted or scheduled,
 * and each run asks the view to redraw.
 */
package app.subscriber.progress;

import com.dradenix.circleprogress.AqiDonutProgress;

/**
 * The AQI donut's refresh task: redraws it.
 */
public class AqiProgressRunnable implements Runnable {
    private final AqiDonutProgress progress;

    public AqiProgressRunnable(AqiDonutProgress progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        progress.invalidate();
    }
}
