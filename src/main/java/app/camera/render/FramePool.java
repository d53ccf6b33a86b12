/*
 * Converts NV21 camera frames to RGB bitmaps with RenderScript and makes rotated, downscaled,
 * watermarked copies of them, through one process-wide instance. A caller takes a filled YUV
 * allocation from getPoll and passes it to convertYuvToRgb. That method converts it into the
 * shared output bitmap and puts the allocation back in the pool, and the bitmap can then go to
 * rotateAndWatermark. Every public method is synchronized, and both result bitmaps are reused, so
 * each call overwrites what the previous one returned.
 */
package app.camera.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import androidx.core.util.Pools;

import com.dradenix.camera.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import app.log.LogReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public class FramePool {
    /**
     * False until initPool has built the RenderScript objects, and set back to false by destroy;
     * convertYuvToRgb refuses to run while it is false.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    public RenderScript renderScript;
    public ScriptIntrinsicYuvToRGB yuvConverter;
    public Allocation inputAllocation;
    public Bitmap outputBitmap;
    public Canvas scaledCanvas;
    public Bitmap scaledBitmap;
    public int scaledWidth;
    public int scaledHeight;
    public final Bitmap logoBitmap;
    /**
     * Holds at most three YUV input allocations: getPoll takes from it and convertYuvToRgb gives
     * back, so at most three frames are in flight.
     */
    public Pools.SimplePool<Allocation> allocationPool = new Pools.SimplePool<>(3);
    public final int logoMargin;
    public static FramePool instance;

    public FramePool() {
        Resources res = AppDelegate.getAppContext().getResources();
        final Bitmap logo = BitmapFactory.decodeResource(res, R.drawable.ic_camera_webp_logo);
        final int logoWidth = 32;
        float logoW = logo.getWidth();
        float logoH = logo.getHeight();
        Matrix matrix = new Matrix();
        // The logo is scaled to 32 pixels wide, with the height scaled by the same factor; a
        // 128x64 resource gives scale 0.25 and a 32x16 bitmap.
        float scale = (float) logoWidth / logoW;
        matrix.postScale(scale, scale);
        logoBitmap = Bitmap.createBitmap(logo, 0, 0, (int) logoW, (int) logoH, matrix, true);
        logoMargin = DeviceTool.dpToPx(10.0F);
    }

    public static synchronized FramePool getInstance() {
        if (instance == null) {
            instance = new FramePool();
        }
        return instance;
    }


    /**
     * Takes a free allocation from the pool and fills it with one NV21 frame; null while all three
     * still wait for convertYuvToRgb. The pool is made for the frame's size on first use.
     */
    public synchronized Allocation getPoll(byte[] data, int width, int height) {
        // A size change rebuilds everything, because the output bitmap, the RGBA allocation and
        // the YUV allocations are all sized for one frame.
        if (!initialized.get() || outputBitmap.getWidth() != width || outputBitmap.getHeight() != height) {
            initPool(width, height, data.length);
        }
        Allocation allocation = allocationPool.acquire();
        if (allocation != null) {
            allocation.copyFrom(data);
        }
        return allocation;
    }

    private void initPool(int width, int height, int size) {
        destroy();
        renderScript = RenderScript.create(AppDelegate.getAppContext());
        yuvConverter = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        Type rgbaType = new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height).create();
        inputAllocation = Allocation.createTyped(renderScript, rgbaType, Allocation.USAGE_SCRIPT);
        outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Each YUV allocation is a flat run of single bytes, as many as the frame data holds.
        Type yuvType = new Type.Builder(renderScript, Element.U8(renderScript)).setX(size).create();
        for (int i = 0; i < 3; i++) {
            allocationPool.release(Allocation.createTyped(renderScript, yuvType, Allocation.USAGE_SCRIPT));
        }
        initialized.set(true);
    }

    /** Releases the RenderScript context and its allocations; the next getPoll makes them anew. */
    public synchronized void destroy() {
        initialized.set(false);
        Allocation allocation;
        while ((allocation = allocationPool.acquire()) != null) {
            allocation.destroy();
        }
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (yuvConverter != null) {
            yuvConverter.destroy();
            yuvConverter = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
        // With initialized false, getPoll's check stops before reading this null bitmap and
        // rebuilds.
        outputBitmap = null;
    }

    public synchronized Bitmap rotateAndWatermark(Bitmap rotateBitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        // Rotation is about the origin, so the image lands at negative coordinates; these offsets
        // shift it back. At 90 degrees x spans minus height to zero and is moved right by the
        // height. Other angles get no offset.
        float transX = 0;
        float transY = 0;
        switch (rotation) {
            case 90:
                transX = rotateBitmap.getHeight();
                break;
            case 180:
                transX = rotateBitmap.getWidth();
                transY = rotateBitmap.getHeight();
                break;
            case 270:
                transY = rotateBitmap.getWidth();
                break;
            default:
                break;
        }

        float[] values = new float[9];
        matrix.getValues(values);
        float oldRotateX = values[Matrix.MTRANS_X];
        float oldRotateY = values[Matrix.MTRANS_Y];
        // Subtracting whatever translation the rotation left makes the final offset exactly
        // transX, transY.
        matrix.postTranslate(transX - oldRotateX, transY - oldRotateY);

        int rw;
        int rh;
        if (rotation == 90 || rotation == 270) {
            rw = rotateBitmap.getHeight();
            rh = rotateBitmap.getWidth();
        } else {
            rw = rotateBitmap.getWidth();
            rh = rotateBitmap.getHeight();
        }

        int dw;
        int dh;
        // The shorter rotated side becomes 480 and the longer keeps the aspect ratio, truncated. A
        // 1920x1080 frame at 90 degrees gives rw 1080 and rh 1920, so dw is 480 and dh is 853.
        int targetSize = 480;
        if (rw > rh) {
            dw = (int) ((float) rw * targetSize / rh);
            dh = targetSize;
        } else {
            dw = targetSize;
            dh = (int) ((float) rh * targetSize / rw);
        }
        float scaleWidth = (float) dw / rw;
        float scaleHeight = (float) dh / rh;
        matrix.postScale(scaleWidth, scaleHeight);

        // The scaled bitmap and its canvas are reused while the target size stays the same; on
        // OutOfMemoryError the method returns null and keeps the previous ones.
        if (scaledCanvas == null || scaledBitmap == null || scaledWidth != dw || scaledHeight != dh) {
            try {
                scaledBitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
                scaledWidth = dw;
                scaledHeight = dh;
            } catch (OutOfMemoryError e) {
                LogReporter.e("addWaterMarK", "fail---------- 2");
                return null;
            }
            scaledCanvas = new Canvas(scaledBitmap);
        }

        scaledCanvas.drawBitmap(rotateBitmap, matrix, null);
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            // The logo sits one margin from the left, with its top two margins above the bottom
            // edge.
            scaledCanvas.drawBitmap(logoBitmap, logoMargin, dh - logoMargin * 2, null);
        }
        return scaledBitmap;
    }

    public synchronized Bitmap convertYuvToRgb(Allocation yuvAllocation) {
        if (!initialized.get() || yuvConverter == null || inputAllocation == null || outputBitmap == null) {
            throw new IllegalStateException("initPool before using");
        }
        // The intrinsic writes RGBA into inputAllocation, which is then copied into the shared
        // output bitmap.
        yuvConverter.setInput(yuvAllocation);
        yuvConverter.forEach(inputAllocation);
        inputAllocation.copyTo(outputBitmap);
        allocationPool.release(yuvAllocation); // 复用 Allocation
        return outputBitmap;
    }
}
