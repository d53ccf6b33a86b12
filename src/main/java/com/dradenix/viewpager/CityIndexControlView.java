/*
 * Draws a row of page indicator dots from two bitmaps, using focusedBitmap for the selected index.
 * updateIndicator sets offsetX. With a match_parent or zero width it centers the row within
 * viewWidth; otherwise it resizes the view to fit count dots exactly and draws from 0. onDraw
 * places dot i at offsetX + (bitmap width + interval) * i on the top edge. setAlpha fades the dots
 * through the paint.
 */
package com.dradenix.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

public class CityIndexControlView extends View {
    public float alpha;
    public Paint paint;
    public int selectedIndex = 0;

    public Bitmap focusedBitmap = null;
    public Bitmap normalBitmap = null;

    /**
     * Number of dots drawn; updated at the end of updateIndicator.
     */
    public int count;
    /**
     * Gap in pixels between dots; 10 dp by default.
     */
    public int interval;
    /**
     * Width used for centering; defaults to the screen width.
     */
    public int viewWidth = DeviceTool.getScreenWidth();
    public int offsetX;

    public CityIndexControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Needs layout params to be set, since their width is read and may be rewritten.
     */
    public void updateIndicator(int count, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        boolean odd = count % 2 != 0;
        int centerOffsetIndex = count / 2;
        //取得单个indicator宽度
        int bmpWidth = normalBitmap != null ? normalBitmap.getWidth() : 0;
        ViewGroup.LayoutParams params = getLayoutParams();
        //宽度既非wrap_content也非固定值时居中绘制，否则按数量重新设置View的width
        if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.width <= 0) {
            int halfBounds = viewWidth / 2;
            if (odd) {
                // Odd example: viewWidth 1080, bitmap 20, interval 30, count 3 give 540 - 50 - 10
                // = 480; dots at 480, 530 and 580 put the middle one's center at 540.
                offsetX = halfBounds - (bmpWidth + interval) * centerOffsetIndex - bmpWidth / 2;
            } else {
                // Even example: count 4 gives 540 - 100 + 15 = 455; the gap between dots at 505
                // and 555 spans 525 to 555, centered at 540.
                offsetX = halfBounds - (bmpWidth + interval) * centerOffsetIndex + interval / 2;
            }
        } else {
            // Compared before this.count is updated below, so the view is resized only when the
            // count changes; count 3 with the values above gives 20*3 + 30*2 = 120.
            if (this.count != count) {
                params.width = bmpWidth * count + interval * (count - 1);
                requestLayout();
            }
            offsetX = 0;
        }
        invalidate();
        this.count = count;
        this.selectedIndex = selectedIndex;
    }

    public final void init() {
        getResources();
        if (paint == null) {
            paint = new Paint();
        }
        if (null == normalBitmap) {
            // Runs only on the first init, while no bitmap is loaded yet.
            interval = (int) (DeviceTool.getDensity() * 10.0f);
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner_indicator);
            focusedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner_indicator_focused);
        }
    }

    /**
     * Redraws at once, but offsetX keeps the old bitmap width until the next updateIndicator.
     */
    public void setBitmap(int normalResId, int focusedResId) {
        normalBitmap = BitmapFactory.decodeResource(getResources(), normalResId);
        focusedBitmap = BitmapFactory.decodeResource(getResources(), focusedResId);
        invalidate();
    }

    public void setupIndicator(int count, int selectedIndex) {
        updateIndicator(count, selectedIndex);
    }

    public int getCount() {
        return count;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // Nothing is drawn unless both bitmaps decoded.
            if (focusedBitmap != null && normalBitmap != null) {
                if (i == selectedIndex) {
                    canvas.drawBitmap(focusedBitmap, offsetX + (normalBitmap.getWidth() + interval) * i, 0, paint);
                } else {
                    canvas.drawBitmap(normalBitmap, offsetX + (normalBitmap.getWidth() + interval) * i, 0, paint);
                }
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            if (paint == null) {
                paint = new Paint();
            }
            paint.setAlpha((int) (alpha * 255));
            invalidate();
        }
    }

    /**
     * Takes effect on the next updateIndicator and redraw.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}
