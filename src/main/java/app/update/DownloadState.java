/*
 * Mutable holder for the last percentage sent to the download notification, starting at 0.
 */
package app.update;

public class DownloadState {

    public int percent;
    public DownloadState() {
        percent = 0;
    }
}
