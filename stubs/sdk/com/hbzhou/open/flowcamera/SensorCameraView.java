/*
 * Fakes a camera on the main looper. open() starts a loop that, every FRAME_MS, redraws one moving
 * gradient into both an ARGB and an NV21 buffer. It wraps a copy of the NV21 bytes in a pooled
 * Frame, and processors handle that Frame in turn on a single worker thread, which then releases
 * it. A pass is skipped when the two-frame pool gives none. close() stops the loop, and destroy()
 * also shuts down the worker and the pool. takeVideo and stopVideo only count loop passes.
 * takePictureSnapshot compresses the ARGB buffer, so a photo matches the frame of that moment.
 */
package com.hbzhou.open.flowcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.size.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the otaliastudios CameraView that FlowCamera's CustomCameraView wraps, with the
 * members its callers use. The device camera is a host this machine lacks, and the served
 * CameraView 2.7.2 can't be built here (its engine needs play-services-tasks, not on Maven
 * Central), so this view is its own sensor: while started it makes NV21 preview frames at 15 fps
 * (a colour gradient whose bands move with the clock) and hands them as CameraView Frames to the
 * frame processors on a worker thread, as CameraView does.
 */
public class SensorCameraView extends View {
    static final int WIDTH = 640;
    static final int HEIGHT = 480;
    private static final long FRAME_MS = 66;

    private final List<FrameProcessor> processors = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteBufferFrameManager frameManager = new ByteBufferFrameManager(2, null);
    private final int[] argb = new int[WIDTH * HEIGHT];
    private final byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
    private Facing facing = Facing.BACK;
    private boolean started;
    private boolean takingVideo;
    private int videoFrames;
    Runnable onVideoStopped;

    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            long time = System.currentTimeMillis();
            fillFrame(time);
            if (!processors.isEmpty()) {
                final Frame frame = frameManager.getFrame(nv21.clone(), time);
                if (frame != null) {
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (FrameProcessor processor : processors) {
                                processor.process(frame);
                            }
                            frame.release();
                        }
                    });
                }
            }
            if (takingVideo) {
                videoFrames++;
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public SensorCameraView(Context context) {
        super(context);
        frameManager.setUp(ImageFormat.NV21, new Size(WIDTH, HEIGHT), new Angles());
    }

    public void open() {
        if (!started) {
            started = true;
            handler.post(frameLoop);
        }
    }

    public void close() {
        started = false;
        handler.removeCallbacks(frameLoop);
    }

    public void destroy() {
        close();
        processors.clear();
        worker.shutdown();
        frameManager.release();
    }

    public void addFrameProcessor(FrameProcessor processor) {
        processors.add(processor);
    }

    public void removeFrameProcessor(FrameProcessor processor) {
        processors.remove(processor);
    }

    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        return facing;
    }

    public void takeVideo() {
        takingVideo = true;
        videoFrames = 0;
    }

    public boolean isTakingVideo() {
        return takingVideo;
    }

    public void stopVideo() {
        if (takingVideo) {
            takingVideo = false;
            if (onVideoStopped != null) {
                onVideoStopped.run();
            }
        }
    }

    int getVideoFrames() {
        return videoFrames;
    }

    /** Writes the sensor's current frame as a JPEG file. */
    void takePictureSnapshot(File file) throws IOException {
        fillFrame(System.currentTimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(argb, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        bitmap.recycle();
    }

    private void fillFrame(long time) {
        int shift = (int) (time / FRAME_MS % WIDTH);
        boolean front = facing == Facing.FRONT;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int r = ((front ? WIDTH - 1 - x : x) + shift) % WIDTH * 255 / WIDTH;
                int g = y * 255 / HEIGHT;
                int b = 255 - r;
                argb[y * WIDTH + x] = 0xff000000 | (r << 16) | (g << 8) | b;
                nv21[y * WIDTH + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int uv = WIDTH * HEIGHT + (y >> 1) * WIDTH + x;
                    nv21[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
    }
}
