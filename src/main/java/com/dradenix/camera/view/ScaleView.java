/*
 * A crop view that shows an image under a square window with a shadowed surround. The window has
 * side viewSize, is inset by margin from the left and is centred vertically. onSizeChanged fits
 * the drawable so it covers the window. Pinch gestures then zoom around the focus, never below
 * minScale, and drags pan, with edges clamped back to the window. All of this edits one shared
 * Matrix. setImage decodes a Uri with subsampling near the target size. A drawable must be set
 * before the first size change, because onSizeChanged and getMatrixRectF read it.
 */
package com.dradenix.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.dradenix.camera.R;
import com.dradenix.tool.DeviceTool;

import app.util.MediaSaver;
import app.log.LogReporter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ScaleView extends ImageView {
    public ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public Matrix imageMatrix;
    /**
     * A scratch buffer that getScale and getTransX refill from imageMatrix on each call.
     */
    public final float[] matrixValues = new float[9];
    /**
     * minScale is the larger of the two fit scales, so at that scale the image covers the window
     * in both directions.
     */
    public float minScale, widthFitScale, heightFitScale;
    public int drawableHeight, drawableWidth;
    /**
     * targetWidth is set to the screen width in the constructor. targetHeight is replaced by the
     * view height in onSizeChanged, so 1080 only applies before the first layout.
     */
    public int targetWidth, targetHeight = 1080;   //生成图片的尺寸

    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public Rect clipRect;
    public int viewWidth, viewHeight;
    public final int screenWidth = DeviceTool.getScreenWidth();
    public float viewSize = screenWidth;
    /**
     * This uses the same inset as the hole in CameraShadow: the margin dimension plus 4 dp.
     */
    public float margin = DeviceTool.getDimension(R.dimen.camera_margin) + DeviceTool.dpToPx(4f);
    /**
     * The top of the crop window, set in onSizeChanged to centre the window vertically.
     */
    public float offsetY;

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        targetWidth = screenWidth;
        // This overwrites the field initializer, so the window side is the screen width minus both
        // margins.
        viewSize = screenWidth - margin * 2;
        // The ImageView's own matrix is edited in place, then passed back through setImageMatrix
        // after each change.
        imageMatrix = getImageMatrix();
        imageMatrix.getValues(matrixValues);
        clipRect = new Rect();
        shadowPaint.setColor(DeviceTool.getColor(R.color.camera_shadow));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                float currentScale = getScale();
                getScale();
                // Zooming in is always allowed. Zooming out is allowed only while the current
                // scale is above minScale.
                if (scaleFactor > 1 || (currentScale > minScale && scaleFactor < 1)) {
                    float resetScale = scaleFactor * currentScale;
                    if (resetScale < minScale) {
                        // The factor is clamped so the result lands exactly on minScale. With
                        // minScale 0.5, a current scale of 0.6 and a factor of 0.5, the product
                        // 0.3 is too small, so the factor becomes 0.5 / 0.6 ≈ 0.833.
                        scaleFactor = minScale / currentScale;
                    }
                    imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogReporter.debug("ScaleView", "onScroll: " + (getTransX()) + " : " + distanceX + " : " + (margin));
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                RectF rectF = getMatrixRectF();
                LogReporter.debug("ScaleView", "getMatrixRectF: " + rectF.toShortString());
                float left = 0;
                float top = 0;
                // If the image's left edge has entered the window, it is pushed back. For example,
                // with a margin of 40 and rectF.left of 60, left becomes -20. Otherwise the right
                // edge is checked against the window's right side.
                if (rectF.left > margin) {
                    left = -rectF.left + margin;
                } else if (rectF.right < viewWidth - margin) {
                    left = viewWidth - margin - rectF.right;
                }
                // This is the same clamp vertically, against the window's top at offsetY and its
                // bottom at offsetY + viewSize.
                if (rectF.top > offsetY) {
                    top = -rectF.top + offsetY;
                } else if (rectF.bottom < offsetY + viewSize) {
                    top = offsetY + viewSize - rectF.bottom;
                }
                imageMatrix.postTranslate(left, top);
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /**
     * Maps the drawable's intrinsic bounds through imageMatrix to get its current on-screen
     * rectangle.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        float w = d.getIntrinsicWidth();
        float h = d.getIntrinsicHeight();
        rectF.set(0, 0, w, h);
        matrix.mapRect(rectF);
        return rectF;
    }

    private float getScale() {
        imageMatrix.getValues(matrixValues);
        // Only postScale and postTranslate touch the matrix, so MSCALE_X is the uniform scale.
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getTransX() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        //绘制阴影
        canvas.drawRect(0, 0, viewWidth, viewHeight, shadowPaint);

        //绘制透明矩形
        clearPaint.setColor(0xFF00FF00);
        clearPaint.setXfermode(clearMode);
        canvas.drawRect(clipRect, clearPaint);
        clearPaint.setXfermode(null);

        canvas.restoreToCount(sc);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Later setImage calls decode against the view height instead of the initial 1080.
        targetHeight = h;
        // For a view height of 1800 and a viewSize of 1000, offsetY is 400.
        offsetY = (viewHeight - viewSize) / 2;
        getDrawable();
        drawableHeight = getDrawable().getIntrinsicHeight();
        drawableWidth = getDrawable().getIntrinsicWidth();
        widthFitScale = viewSize / drawableWidth;
        heightFitScale = viewSize / drawableHeight;
        minScale = widthFitScale > heightFitScale ? widthFitScale : heightFitScale;
        LogReporter.debug("ScaleView", "setImage 333: " + viewSize + "   " + margin);
        // For a landscape image, the scaled height equals viewSize. The image is centred across
        // the view's width and its top is aligned with the window. A 2000×1000 image in a
        // 1080-wide view, with viewSize 1000, gets minScale 1 and is shifted left by 460.
        if (drawableHeight < drawableWidth) {
            imageMatrix.postScale(minScale, minScale);
            float left = (drawableWidth * minScale - viewWidth) / 2;
            imageMatrix.postTranslate(-left, offsetY);
        } else {
            imageMatrix.postScale(minScale, minScale);
            // For a portrait or square image, the scaled width equals viewSize and the image is
            // placed at margin. It is then centred vertically on the window. A 1000×2000 image
            // with offsetY 400 gets top = 400 - 500 = -100.
            float top = offsetY - (drawableHeight * minScale - viewSize) / 2;
            imageMatrix.postTranslate(margin, top);
        }

        //创建裁剪区域的矩形
        clipRect.set((int) margin, (int) offsetY, (int) (margin + viewSize), (int) (offsetY + viewSize - DeviceTool.dpToPx(1F)));
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. The scale detector's result decides whether this view
        // keeps receiving the gesture.
        gestureDetector.onTouchEvent(event);
        return scaleDetector.onTouchEvent(event);
    }

    public void setImage(Uri uri) {
        Bitmap bitmap = null;
        int reqWidth = targetWidth;
        int reqHeight = targetHeight;
        if (null != uri) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream stream = null;
            try {
                stream = MediaSaver.openInputStream(uri);
                BitmapFactory.decodeStream(stream, null, options);
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The stream is reopened because the bounds pass has consumed and closed the first
                // one.
                stream = MediaSaver.openInputStream(uri);
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                // For landscape images, the required dimensions are swapped so they match the
                // image's orientation.
                if (imageWidth > imageHeight) {
                    reqWidth = targetHeight;
                    reqHeight = targetWidth;
                }
                int sampleSize = 1;
                if (imageWidth > reqWidth || imageHeight > reqHeight) {
                    final float widthRatio = imageWidth / (float) reqWidth;
                    final float heightRatio = imageHeight / (float) reqHeight;
                    // For a 4000×3000 image with a requirement of 1800×1080, the ratios are 2.22
                    // and 2.78. The smaller one rounds to a sample size of 2.
                    sampleSize = Math.round(Math.min(widthRatio, heightRatio));
                }
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A null uri or a failed open passes null here, which clears the displayed image.
        setImageBitmap(bitmap);
    }
}
