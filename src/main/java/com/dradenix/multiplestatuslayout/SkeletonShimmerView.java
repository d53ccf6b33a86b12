/*
 * A shimmer overlay that runs an endless animator while the view is visible and stops it when it
 * is hidden or detached. The constructor picks a transparent–white–transparent colour band whose
 * peak is 5% white in dark mode and 70% white otherwise. Each animation update goes to a
 * ShimmerUpdateListener that holds this view. onDraw fills the canvas with whichever of the three
 * paints are non-null.
 */
package com.dradenix.multiplestatuslayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dradenix.theme.AppThemeManager;

import app.statusview.ShimmerUpdateListener;

public class SkeletonShimmerView extends View {
    public ValueAnimator animator;
    public Paint shimmerPaint;
    public final Matrix gradientMatrix = new Matrix();
    // 渐变颜色配置
    public final int[] gradientColors;
    public final float[] gradientPositions;
    public Paint basePaint;
    public Paint highlightPaint;

    public SkeletonShimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeletonShimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化渐变颜色和位置：透明 -> 白色 -> 透明
        if (AppThemeManager.INSTANCE.isDarkMode()) {
            gradientColors = new int[]{
                    0x00FFFFFF,      // 完全透明
                    0x0DFFFFFF,// 5% 白色
                    0x00FFFFFF       // 完全透明
            };
        } else {
            gradientColors = new int[]{
                    0x00FFFFFF,      // 完全透明
                    0xB3FFFFFF,// 70% 白色
                    0x00FFFFFF       // 完全透明
            };
        }
        // One position per colour places the peak at the band's centre. The colours and positions
        // arrays must keep the same length.
        gradientPositions = new float[]{0.0f, 0.5f, 1.0f};
    }


    /**
     * end() and then cancel() stop the animator. The instance itself is kept, so
     * startGradientAnimation can still find it and check whether it is running.
     */
    public final void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.end();
            animator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each paint covers the whole canvas and null ones are skipped. Because of this order,
        // basePaint ends up on top of the other two.
        if (shimmerPaint != null) {
            canvas.drawPaint(shimmerPaint);
        }
        if (highlightPaint != null) {
            canvas.drawPaint(highlightPaint);
        }
        if (basePaint != null) {
            canvas.drawPaint(basePaint);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            startGradientAnimation();
        } else {
            cancelAnimation();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void startGradientAnimation() {
        // 如果已经在运行，则不执行
        if (animator != null && animator.isRunning()) {
            return;
        }
        // 先彻底清理可能存在的旧动画
        if (animator != null) {
            cancelAnimation();
        }
        // 创建动画器：从 -1 到 1
        animator = ValueAnimator.ofFloat(-1, 1);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ShimmerUpdateListener(this));
        // 启动动画
        animator.start();
    }
}
