/*
 * A View that passes every drawable invalidate, schedule and unschedule call on to a supplied
 * Drawable.Callback after its own View handling, so a drawable attached to this view also drives
 * the outside callback.
 */
package app.lifecycle.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 代理 Drawable.Callback 实现自定义需求
 */
public class DrawableCallbackView extends View {

    /**
     * Must not be null, since every override calls it without a check.
     */
    public final Drawable.Callback callback;

    public DrawableCallbackView(Context context, Drawable.Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // super runs first, so the view's own invalidation happens before the delegate's.
        super.invalidateDrawable(drawable);
        callback.invalidateDrawable(drawable);
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        super.scheduleDrawable(who, what, when);
        callback.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        super.unscheduleDrawable(who, what);
        callback.unscheduleDrawable(who, what);
    }
}
