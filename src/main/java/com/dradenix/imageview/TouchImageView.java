/*
 * Shows its drawable through an image matrix. fitImage sets a base transform that fits and centres
 * the image; pinch gestures multiply it by a zoom kept in mScale between 1 and 3, and one-finger
 * drags translate it. After every change, fixTranslation moves the image back so no gap opens on a
 * side where it is larger than the view. A new drawable or a new view size resets the zoom to 1x.
 */
package com.dradenix.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom it with two fingers
 * (1x to 3x) and drag the zoomed image within its bounds.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final PointF mLast = new PointF();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Zoom relative to the fitted size; the matrix's real scale is mBaseScale times this value.
     */
    private float mScale = 1f;
    private float mBaseScale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setImageMatrix only takes effect under ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The wanted zoom is clamped and the step is recomputed from it. At 2.8 with
                // factor 1.2 the target 3.36 becomes 3, so the matrix is scaled by 3 / 2.8, about
                // 1.07.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                // Scaling about the focus point keeps the spot between the fingers still.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the image to fit the view and centres it; the zoom goes back to 1x. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout the size is 0, and drawables without an intrinsic size report -1; both
        // cases return early and leave the matrix unchanged.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The fit scale is the smaller ratio: a 2000x1000 image in a 1080x1920 view gets min(0.54,
        // 1.92) = 0.54, so it shows at 1080x540.
        mBaseScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        mScale = 1f;
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        // Splits the leftover space evenly: in the example that is 0 across and (1920 - 540) / 2 =
        // 690 down.
        mMatrix.postTranslate((viewWidth - dw * mBaseScale) / 2f, (viewHeight - dh * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    /** Keeps the image covering the view where it is larger, and centred where it is smaller. */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mMatrix.getValues(mValues);
        float width = drawable.getIntrinsicWidth() * mValues[Matrix.MSCALE_X];
        float height = drawable.getIntrinsicHeight() * mValues[Matrix.MSCALE_Y];
        float dx = fix(mValues[Matrix.MTRANS_X], getWidth(), width);
        float dy = fix(mValues[Matrix.MTRANS_Y], getHeight(), height);
        mMatrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift along one axis that brings the edge back. With view 1000 and image 1500,
     * trans 100 gives -100 and trans -600 gives 100, which pins trans between -500 and 0. An image
     * 800 wide is always moved to trans 100, centring it.
     */
    private static float fix(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        if (trans < viewSize - contentSize) {
            return viewSize - contentSize - trans;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(event.getX(), event.getY());
                // When zoomed in, stops the parent from taking the gesture, so drags pan the
                // image.
                getParent().requestDisallowInterceptTouchEvent(mScale > MIN_SCALE);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger and no pinch in progress. It is off at 1x, where the
                // image already fits.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > MIN_SCALE) {
                    mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                // Updated on every move, even when nothing panned, so the next pan starts from
                // where the finger is now.
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes the finger that stays down, so the next move does not jump by the distance
                // between the fingers.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLast.set(event.getX(index), event.getY(index));
                break;
            default:
                break;
        }
        // Always consumes the event, so ScaleGestureDetector receives the whole gesture.
        return true;
    }
}
