/*
 * Draws a tinted shadow across the whole view with a transparent square cut out, so one square of
 * whatever lies beneath stays visible. The square is fixed in the constructor from the screen
 * width and dimension resources. The shadow's extent comes from onSizeChanged. onDraw combines the
 * two inside an offscreen layer.
 */
package com.dradenix.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.camera.R;
import com.dradenix.tool.DeviceTool;

public class CameraShadow extends View {
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * The square hole, in view coordinates, computed once and never resized on layout changes.
     */
    public final Rect clipRect;
    /**
     * These stay zero until the first onSizeChanged, so an earlier draw paints an empty shadow.
     */
    public int viewWidth, viewHeight;

    public CameraShadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowPaint.setColor(DeviceTool.getColor(R.color.camera_shadow));
        int offset = DeviceTool.dpToPx(4f);
        float top = (int) DeviceTool.getDimension(R.dimen.clip_top) + offset;
        float left = DeviceTool.getDimension(R.dimen.camera_margin) + offset;
        // The side equals the screen width minus the left inset on both sides. With a 1080 px
        // screen and a 40 px inset, the side is 1000 px, spanning x 40 to 1040.
        float viewSize = DeviceTool.getScreenWidth() - left * 2;
        clipRect = new Rect();
        // The bottom is pulled up by 1 dp, so the hole is slightly shorter than it is wide.
        clipRect.set((int) left, (int) top, (int) (left + viewSize), (int) (top + viewSize) - DeviceTool.dpToPx(1F));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CLEAR erases pixels only within this offscreen layer. After the layer is composited
        // back, the hole shows the content behind the view instead of the shadow.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        //绘制阴影
        canvas.drawRect(0, 0, viewWidth, viewHeight, shadowPaint);

        //绘制透明矩形
        clearPaint.setColor(0xFF00FF00);
        clearPaint.setXfermode(clearMode);
        canvas.drawRect(clipRect, clearPaint);
        clearPaint.setXfermode(null);

        // This composites the layer, with its cleared hole, back onto the canvas.
        canvas.restoreToCount(sc);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
