/*
 * Turns taps and lifecycle events into camera results. The bound owner's resume and pause open and
 * close the inner SensorCameraView, and a tap snapshots its current frame. The onVideoStopped
 * hook, fired by stopVideo, turns a kept recording into one more snapshot plus the count of frames
 * seen while recording. Each outcome goes to the last listener set, and a failed write arrives as
 * onError with code 0. Without a listener, photos are still written but nobody hears of them.
 */
package com.hbzhou.open.flowcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hbzhou.open.flowcamera.listener.FlowCameraListener;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for FlowCamera's com.hbzhou.open.flowcamera.CustomCameraView (FlowCamera is not served
 * by Maven Central), with the members its callers use: a FrameLayout around its camera
 * (cameraView, see SensorCameraView), opened while the bound lifecycle is resumed. A tap takes a
 * photo: the current frame as a JPEG file for captureSuccess(file). startVideo() records until
 * cameraView.stopVideo(); a recording that the caller marks kept (recordEnd) is reported with
 * recordSuccess(file of its last frame, frame count).
 */
public class CustomCameraView extends FrameLayout {
    public final SensorCameraView cameraView;

    /** Set by the caller before stopping: true keeps the recording, false discards it. */
    public boolean recordEnd;

    /** True once a recording was started, until the next photo or resetState(). */
    public boolean videoMode;

    private FlowCameraListener flowCameraListener;

    public CustomCameraView(Context context) {
        this(context, null);
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new SensorCameraView(context);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraView.onVideoStopped = new Runnable() {
            @Override
            public void run() {
                if (recordEnd && flowCameraListener != null) {
                    File file = newFile();
                    try {
                        cameraView.takePictureSnapshot(file);
                    } catch (IOException e) {
                        flowCameraListener.onError(0, e.getMessage(), e);
                        return;
                    }
                    flowCameraListener.recordSuccess(file, cameraView.getVideoFrames());
                }
            }
        };
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictures();
            }
        });
    }

    public void setBindToLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    cameraView.open();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    cameraView.close();
                }
            }
        });
    }

    public void setFlowCameraListener(FlowCameraListener listener) {
        flowCameraListener = listener;
    }

    /** No shutter sound is played on this host either way. */
    public void setPlaySounds(boolean playSounds) {
    }

    public void takePictures() {
        videoMode = false;
        File file = newFile();
        try {
            cameraView.takePictureSnapshot(file);
        } catch (IOException e) {
            if (flowCameraListener != null) {
                flowCameraListener.onError(0, e.getMessage(), e);
            }
            return;
        }
        if (flowCameraListener != null) {
            flowCameraListener.captureSuccess(file);
        }
    }

    public void startVideo() {
        cameraView.takeVideo();
    }

    /** Back to taking pictures after a result was shown. */
    public void resetState() {
        videoMode = false;
        recordEnd = false;
    }

    private File newFile() {
        return new File(getContext().getCacheDir(), "flow_" + System.currentTimeMillis() + ".jpg");
    }
}
