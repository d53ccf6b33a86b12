/*
 * Empty interface implemented by DownloadTask; it declares no methods.
 */
package app.update.api;

public interface DownloadListener2 {
}
