/*
 * Draws a cloud loading indicator from two bitmaps. A border image pulses between 1.0 and 1.5
 * times its size while animating, and a still center image is drawn over it. startAnimation and
 * clearAnimation only toggle the animating flag. While the flag is set, each onDraw advances the
 * scale and calls invalidate to ask for the next frame. whiteTheme chooses between the white and
 * blue bitmaps, and onDraw reloads them after destroyDrawingCache has recycled them.
 */
package com.dradenix.pulltorefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dradenix.imageview.MJImageView;
import com.dradenix.widget.R;

import app.share.util.AppUtils;

public class CloudLoadImageView extends MJImageView {
	public Paint borderPaint;

	public Bitmap borderBitmap;
	public Bitmap centerBitmap;

	public Paint centerPaint;

	public final Matrix centerMatrix = new Matrix();
	public final Matrix borderMatrix = new Matrix();

	/**
	 * Zoom of the border bitmap, kept between about 1.0 and 1.5 by onDraw.
	 */
	public float scale = 1.0f;// 伸缩尺寸

	public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
			0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Change in scale per frame; onDraw flips its sign at each end of the range.
	 */
	public float scaleStep = 0.01f;

	public boolean animating = false;

	/**
	 * Chooses the white bitmaps over the blue ones. It must be set before loadBitmaps runs, since
	 * bitmaps already loaded are kept.
	 */
	public boolean whiteTheme = false;

	public CloudLoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CloudLoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	@Override
	public void clearAnimation() {
		animating = false;
		invalidate();
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// Recycles both bitmaps and drops the references, so the loadBitmaps call in the next
		// onDraw decodes them again.
		AppUtils.recycleBitmap(borderBitmap);
		AppUtils.recycleBitmap(centerBitmap);
		borderBitmap = null;
		centerBitmap = null;
	}

	/**
	 * Decodes a bitmap only when its field is null or recycled, so changing whiteTheme has no
	 * effect until the old bitmaps are released.
	 */
	public final void loadBitmaps() {
		if (whiteTheme) {
			if (borderBitmap == null || borderBitmap.isRecycled()) {
				borderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_loading_border);
			}
			if (centerBitmap == null || centerBitmap.isRecycled()) {
				centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_loading_center);
			}
		} else {
			if (borderBitmap == null || borderBitmap.isRecycled()) {
				borderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_loading_border_blue);
			}
			if (centerBitmap == null || centerBitmap.isRecycled()) {
				centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_loading_center_blue);
			}
		}

	}

	public final void initPaints() {
		loadBitmaps();

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);

		centerPaint = new Paint();
		centerPaint.setAntiAlias(true);
		centerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		// Sizes the view to 1.5 times the border bitmap plus one pixel so the fully zoomed border
		// fits; e.g. a 100 by 80 bitmap gives 151 by 121.
		if (borderBitmap != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					Math.round(borderBitmap.getWidth() * 1.5f) + 1,
					Math.round(borderBitmap.getHeight() * 1.5f) + 1);
			setLayoutParams(lp);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		loadBitmaps();

		// Applies the shared filter so the scaled bitmaps are drawn antialiased and filtered.
		canvas.setDrawFilter(drawFilter);

		// Moves the origin so the unscaled border bitmap is centered in the view; the center
		// bitmap is drawn from the same origin.
		canvas.translate(getWidth() / 2 - borderBitmap.getWidth() / 2,
				getHeight() / 2 - borderBitmap.getHeight() / 2);

		if (animating) {
			// 第一步 z轴 无级别变焦放大或缩小背景图

			borderMatrix.setScale(scale, scale,
					(borderBitmap.getWidth()) / 2,
					(borderBitmap.getHeight()) / 2);
			canvas.drawBitmap(borderBitmap, borderMatrix, borderPaint);

			// Ping-pongs the scale: it climbs by 0.01 per frame from 1.0 until it reaches 1.5,
			// then falls by 0.01 back to 1.0, about 50 frames each way.
			scale += scaleStep;

			if (scale >= 1.5f) {
				scaleStep = -0.01f;
			}

			if (scale <= 1.0f) {
				scaleStep = 0.01f;
			}

			// 第二步 静止中心的云层图片
			canvas.drawBitmap(centerBitmap, centerMatrix, centerPaint);

			// Requests another frame, so the pulse goes on for as long as animating stays true.
			invalidate();
		} else {
			canvas.drawBitmap(centerBitmap, centerMatrix, centerPaint);
		}
	}

	@Override
	public void startAnimation(Animation animation) {
		// The Animation argument is not used; the pulse is driven from onDraw.
		animating = true;
		invalidate();
	}
}
