/*
 * Draws a pill-shaped button whose look follows state: the normal state fills the whole pill and
 * centres the text, the downloading state draws the track and clips a filled pill to the progress
 * share of the width, and the installing state draws two moving dots instead of text. setState
 * starts or cancels the AnimatorSet behind the dots. That set's update listeners write per-dot
 * offsets into x and y, which onDraw reads on every frame. Only setCurrentText and setState call
 * invalidate here, so code that assigns the public fields directly must redraw the view itself.
 */
package com.dradenix.mjemotion.appupdate.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dradenix.mjemotion.appupdate.R;
import com.dradenix.tool.DeviceTool;

import app.update.dialog.ProgressAnimationListener;
import app.update.dialog.SecondaryProgressAnimationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级弹窗的按钮：平时显示按钮文字，下载中按进度填充并显示百分比，安装中显示两个跳动的点。
 */
public class UpdateDownloadProgressButton extends View {

    /**
     * Values for state; onDraw tests only DOWNLOADING and INSTALLING, so any other value draws
     * like STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_INSTALLING = 2;

    /**
     * 当前进度，0 到 100
     */
    public float progress;
    public float minProgress = 0f;
    public float maxProgress = 100f;
    public CharSequence currentText;
    public int state = STATE_NORMAL;

    /**
     * 安装中两个点的水平偏移（由 ProgressAnimationListener 写入）
     */
    public float[] x = new float[2];
    /**
     * 安装中两个点的垂直偏移（由 SecondaryProgressAnimationListener 写入）
     */
    public float[] y = new float[2];

    /**
     * Track colour, drawn only while downloading, under the filled part.
     */
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill colour. It covers the whole pill in the normal and installing states and only the
     * clipped left part while downloading.
     */
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used both for the label and for the installing dots, so the dots take the text colour and
     * size settings do not affect them.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by onDraw on every frame, so no rect is allocated per draw.
     */
    public final RectF bounds = new RectF();
    /**
     * Non-null only from startDotAnimation until setState leaves STATE_INSTALLING, which cancels
     * and clears it.
     */
    public AnimatorSet dotAnimators;

    public UpdateDownloadProgressButton(Context context) {
        this(context, null);
    }

    public UpdateDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours and text size are read once at construction; later changes need a new view.
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.app_update_button_track));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.app_update_button));
        textPaint.setColor(ContextCompat.getColor(context, R.color.app_update_button_text));
        textPaint.setTextSize(DeviceTool.dpToPx(16));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentText(CharSequence text) {
        currentText = text;
        invalidate();
    }

    /**
     * 切换状态；进入安装中时开始点的动画，离开时停止
     */
    public void setState(int state) {
        // Returning on a repeated state keeps a second setState(STATE_INSTALLING) from starting
        // another AnimatorSet on top of the running one.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == STATE_INSTALLING) {
            startDotAnimation();
        } else if (dotAnimators != null) {
            dotAnimators.cancel();
            dotAnimators = null;
        }
        invalidate();
    }

    public void startDotAnimation() {
        // 4 dp in pixels: how far each dot swings sideways and how high it rises.
        float distance = DeviceTool.dpToPx(4);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < x.length; i++) {
            // The two dots swing towards each other and bounce half a cycle apart.
            ValueAnimator moveX = i == 0 ? ValueAnimator.ofFloat(-distance, distance) : ValueAnimator.ofFloat(distance, -distance);
            // Each listener is bound to dot index i, so the two dots keep separate slots in x and
            // y.
            moveX.addUpdateListener(new ProgressAnimationListener(this, i));
            // With distance 4 dp, dot 0 rises from centre to 4 dp above it while dot 1 falls from
            // 4 dp above to centre; negative y is upward on the canvas.
            ValueAnimator moveY = i == 0 ? ValueAnimator.ofFloat(0f, -distance) : ValueAnimator.ofFloat(-distance, 0f);
            moveY.addUpdateListener(new SecondaryProgressAnimationListener(this, i));
            for (ValueAnimator animator : new ValueAnimator[]{moveX, moveY}) {
                // 600 ms each way; INFINITE with REVERSE turns each animator into a 1.2 s
                // back-and-forth that runs until cancelled.
                animator.setDuration(600);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animators.add(animator);
            }
        }
        dotAnimators = new AnimatorSet();
        // All four animators start at once, which keeps the phase relation between the dots.
        dotAnimators.playTogether(animators);
        dotAnimators.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the dots when the view leaves the window; dotAnimators and state keep their
        // values.
        if (dotAnimators != null) {
            dotAnimators.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius makes both ends semicircles; a 40 px high button gets a
        // 20 px radius.
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        if (state == STATE_DOWNLOADING) {
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
            canvas.save();
            // The clip right edge is width × progress / 100, so progress is read as 0..100 here.
            // At progress 25 on a 400 px button the clip ends at 100 px, and only the left quarter
            // of the fill shows over the track.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(bounds, radius, radius, progressPaint);
            // restore removes the clip, so the text drawn below is not cut off.
            canvas.restore();
        } else {
            canvas.drawRoundRect(bounds, radius, radius, progressPaint);
        }
        float centerY = getHeight() / 2f;
        if (state == STATE_INSTALLING) {
            float dotRadius = DeviceTool.dpToPx(3);
            for (int i = 0; i < x.length; i++) {
                // Dots sit at the view centre plus their animated offsets. The y offsets run
                // between 0 and -distance, so the dots bounce upward.
                canvas.drawCircle(getWidth() / 2f + x[i], centerY + y[i], dotRadius, textPaint);
            }
        } else if (currentText != null) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean centres the glyph
            // box on centerY; with ascent -15 and descent 4 the baseline is centerY + 5.5.
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(currentText.toString(), getWidth() / 2f, baseline, textPaint);
        }
    }
}
