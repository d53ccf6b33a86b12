/*
 * Drawing, bounds, intrinsic size, padding and opacity are all forwarded to the inner drawable. As
 * its Callback, the wrapper also passes on the inner drawable's invalidation and scheduling.
 * onStateChange reads the press state, and applyState rewrites the inner drawable's alpha or
 * colour filter from mPressed, mAlpha and the mode. A null inner drawable is allowed; the wrapper
 * then draws nothing and reports size -1.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.dradenix.tool.DeviceTool;

/**
 * Wraps a drawable and gives it press feedback: in mode 0 the pressed drawable is drawn with
 * the given alpha, in mode 1 the pressed drawable is covered by the given colour at the given
 * alpha (only where the drawable itself paints).
 */
public class AlphaStateDrawable extends Drawable implements Drawable.Callback {

    public static final int MODE_ALPHA = 0;
    public static final int MODE_MASK = 1;

    private final Drawable mDrawable;
    private final float mPressedAlpha;
    private final int mMode;
    private final int mMaskColor;
    /**
     * Holds the last press state seen, so applyState runs only when it flips.
     */
    private boolean mPressed;
    /**
     * The alpha set from outside; the pressed alpha in alpha mode is derived from it each time,
     * not stored.
     */
    private int mAlpha = 255;

    public AlphaStateDrawable(int resId) {
        this(DeviceTool.getDrawable(resId));
    }

    public AlphaStateDrawable(int resId, int mode) {
        // Mask mode defaults to a black overlay at 0.1 alpha, alpha mode to half opacity.
        this(DeviceTool.getDrawable(resId), mode == MODE_MASK ? 0.1f : 0.5f, mode, Color.BLACK);
    }

    public AlphaStateDrawable(Drawable drawable) {
        this(drawable, 0.5f, MODE_ALPHA, Color.BLACK);
    }

    public AlphaStateDrawable(Drawable drawable, float alpha, int mode, int color) {
        mDrawable = drawable;
        mPressedAlpha = alpha;
        mMode = mode;
        mMaskColor = color;
        if (mDrawable != null) {
            // Becoming the callback lets the inner drawable's invalidations and animation frames
            // reach whatever hosts this wrapper.
            mDrawable.setCallback(this);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so views deliver state changes even when the inner drawable has none of
        // its own.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        for (int s : state) {
            // A selected state counts as pressed, so a selected view shows the same feedback.
            if (s == android.R.attr.state_pressed || s == android.R.attr.state_selected) {
                pressed = true;
                break;
            }
        }
        if (mDrawable != null && mDrawable.isStateful()) {
            // The full state goes to a stateful inner drawable even when the pressed flag does not
            // change, so its own state selectors still update.
            mDrawable.setState(state);
        }
        if (pressed == mPressed) {
            return false;
        }
        mPressed = pressed;
        applyState();
        return true;
    }

    private void applyState() {
        if (mDrawable == null) {
            return;
        }
        if (mMode == MODE_MASK) {
            // In mask mode the alpha stays at mAlpha pressed or not; only the filter changes. With
            // black and 0.1, the overlay colour gets alpha 25 (0.1 × 255, truncated).
            mDrawable.setAlpha(mAlpha);
            mDrawable.setColorFilter(mPressed ? new PorterDuffColorFilter(
                    ColorUtils.setAlphaComponent(mMaskColor, (int) (mPressedAlpha * 255)),
                    PorterDuff.Mode.SRC_ATOP) : null);
        } else {
            // For example, mAlpha 200 and mPressedAlpha 0.5 give 100 while pressed and 200 when
            // released.
            mDrawable.setAlpha(mPressed ? (int) (mAlpha * mPressedAlpha) : mAlpha);
        }
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mDrawable != null) {
            mDrawable.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for having no intrinsic size.
        return mDrawable == null ? -1 : mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable == null ? -1 : mDrawable.getIntrinsicHeight();
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return mDrawable != null ? mDrawable.getPadding(padding) : super.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
        // Reapplying the state keeps a pressed drawable reduced relative to the new alpha.
        mAlpha = alpha;
        applyState();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The filter goes straight to the inner drawable; in mask mode the next press change
        // replaces it with the overlay or null.
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return mDrawable == null ? PixelFormat.TRANSPARENT : mDrawable.getOpacity();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
