/*
 * Empty interface that types the lifecycle listener held by DownloadTask.
 */
package app.update.api;

public interface DownloadCallback {
}
