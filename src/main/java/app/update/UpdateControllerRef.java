/*
 * Adds no callback behaviour of its own. It only holds one final controller reference, fixed at
 * construction.
 */
package app.update;

import app.update.api.DownloadCallback;

/**
 * The download task's lifecycle listener: it only carries the controller that started the
 * download, which the progress, end-of-download and verification steps reach through it.
 */
public class UpdateControllerRef implements DownloadCallback {

    public final UpdateController controller;

    public UpdateControllerRef(UpdateController controller) {
        this.controller = controller;
    }
}
