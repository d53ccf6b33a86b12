/*
 * Receives transfer progress from the progress request and response bodies.
 */
package app.request;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
