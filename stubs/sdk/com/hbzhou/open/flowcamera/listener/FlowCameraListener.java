/*
 * Receives CustomCameraView's outcomes: a photo file, a kept recording's file with its frame
 * count, or a write error.
 */
package com.hbzhou.open.flowcamera.listener;

import java.io.File;

/**
 * Stand-in for FlowCamera's com.hbzhou.open.flowcamera.listener.FlowCameraListener (FlowCamera is
 * not served by Maven Central): what CustomCameraView reports, with the members its callers use.
 */
public interface FlowCameraListener {
    void captureSuccess(File file);

    void recordSuccess(File file, int frameCount);

    void onError(int videoCaptureError, String message, Throwable cause);
}
