/*
 * Adds only a link back to its CameraView; all the tracking comes from OrientationDetector.
 * CameraView enables and disables the detector as the view attaches and detaches.
 */
package com.dradenix.cameraview;

import android.content.Context;

import app.camera.preview.OrientationDetector;

/**
 * Display-rotation detector of a CameraView; OrientationDetector.applyRotation hands each change
 * to the view's camera engine.
 */
public class CameraViewOrientationDetector extends OrientationDetector
{
    public final CameraView cameraView;

    public CameraViewOrientationDetector(Context context, CameraView cameraView)
    {
        super(context);
        this.cameraView = cameraView;
    }
}
