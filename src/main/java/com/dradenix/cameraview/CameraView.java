/*
 * Wraps a CameraEngine and passes each of its three events to every registered Callback, in the
 * order they were added. The engine draws into a TextureViewPreview hosted by this view. The
 * orientation detector follows the display only while the view is attached: attach enables it and
 * applies the current rotation at once, and detach disables it and drops the display. A callback
 * added after start() misses any onCameraOpened that has already fired.
 */
package com.dradenix.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.camera.preview.CameraControllerBase;
import app.camera.preview.CameraEngine;
import app.camera.preview.OrientationDetector;
import app.camera.preview.TextureViewPreview;

/**
 * Camera preview on the back camera (android.hardware.Camera) through a TextureView. start() opens
 * the camera and shows the preview, takePicture() hands the JPEG to the callbacks, stop() releases
 * the camera.
 */
public class CameraView extends FrameLayout
{
    /*********************************************** Variables ***********************************************/

    public final ArrayList<Callback> callbacks = new ArrayList<>();
    /**
     * Built in the constructor with the forwarding callback and the preview, so both exist before
     * any start().
     */
    public final CameraEngine cameraImpl;
    public final CameraViewOrientationDetector orientationDetector;

    /*********************************************** Constructor ***********************************************/

    public CameraView(Context context)
    {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The callbacks list is read at each event, so a callback added later still gets the
        // events that follow.
        cameraImpl = new CameraEngine(new CameraControllerBase.ControllerCallback()
        {
            @Override
            public void onCameraOpened()
            {
                for (Callback callback : callbacks)
                {
                    callback.onCameraOpened(CameraView.this);
                }
            }

            @Override
            public void onCameraClosed()
            {
                for (Callback callback : callbacks)
                {
                    callback.onCameraClosed(CameraView.this);
                }
            }

            @Override
            public void onPictureTaken(byte[] data)
            {
                for (Callback callback : callbacks)
                {
                    callback.onPictureTaken(CameraView.this, data);
                }
            }
        }, new TextureViewPreview(context, this));
        orientationDetector = new CameraViewOrientationDetector(context, this);
    }

    /*********************************************** Overridden Methods ***********************************************/

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // getDisplay is only set once the view is attached, so it is read here and not in the
        // constructor.
        orientationDetector.display = getDisplay();
        orientationDetector.orientationListener.enable();
        // getRotation gives one of Surface's ROTATION_ constants, and ROTATION_DEGREES turns it
        // into degrees. The engine thus has the rotation at attach without waiting for a change.
        orientationDetector.applyRotation(OrientationDetector.ROTATION_DEGREES.get(orientationDetector.display.getRotation()));
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The reverse of attach: the listener is switched off first, then the display is dropped.
        orientationDetector.orientationListener.disable();
        orientationDetector.display = null;
        super.onDetachedFromWindow();
    }

    /*********************************************** Methods ***********************************************/

    public void addCallback(Callback callback)
    {
        // There is no duplicate check, so a callback added twice gets every event twice.
        callbacks.add(callback);
    }

    public void start()
    {
        cameraImpl.start();
    }

    public void stop()
    {
        cameraImpl.stop();
    }

    public void takePicture()
    {
        cameraImpl.takePicture();
    }

    /*********************************************** Classes & Interfaces ***********************************************/

    public abstract static class Callback
    {
        public void onCameraOpened(CameraView cameraView)
        {
        }

        public void onCameraClosed(CameraView cameraView)
        {
        }

        /**
         * Every callback is handed the same JPEG array.
         */
        public void onPictureTaken(CameraView cameraView, byte[] data)
        {
        }
    }

}
