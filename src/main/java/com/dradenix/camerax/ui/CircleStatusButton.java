/*
 * Draws a round record button as two filled concentric circles and runs a hold-to-record gesture
 * on them. A press held for longPressDelay ms lets the handler message mark a long press, call
 * onLongPress and onRecordStart, and grow the circles. When that 150 ms growth ends with the
 * finger still down, the shared progressAnimator starts sweeping a progress arc for
 * maxDurationSeconds. On release the circles shrink back, and the animator's elapsed play time
 * decides between onRecordTooShort and onRecordFinish. The touch handler, handler message and
 * animator callbacks coordinate through the public flags isPressed, isLongPressed, showProgress
 * and isProgressFinished.
 */
package com.dradenix.camerax.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradenix.camera.R;
import com.dradenix.tool.DeviceTool;

import app.camerax.ui.animation.CircleButtonUpdateListener;
import app.camerax.ui.animation.CircleButtonAnimatorListener;

public class CircleStatusButton extends View {

    public interface OnStatusClickListener {
        void onLongPress();

        void onRecordStart();

        void onRecordFinish();

        void onRecordTooShort(int shortOfSeconds);
    }

    /**
     * Milliseconds a press must last before it counts as a long press; it is the delay of the
     * message sent on ACTION_DOWN.
     */
    public long longPressDelay = 300;

    /**
     * Read only once, in initPaints during construction, to set the progress duration; changing it
     * afterwards leaves the existing animator at 6000 ms.
     */
    public int maxDurationSeconds = 6;
    /**
     * Compared with whole seconds of play time, which truncates: a release at 999 ms gives 0,
     * which is below 1, so it counts as too short.
     */
    public int minDurationSeconds = 1; // Unit: s

    public Paint outerPaint;
    public Paint innerPaint;
    public Paint progressPaint;

    /**
     * Pixel sizes are worked out once, at construction, through DeviceTool.
     */
    public int progressColor = DeviceTool.getColor(R.color.take_photo_by_camera);
    public float strokeWidth = DeviceTool.dpToPx(5.0f);
    public int innerRadiusNormal = DeviceTool.dpToPx(24.0f);
    public int innerRadiusPressed = DeviceTool.dpToPx(15.5f);
    public int outerRadiusNormal = DeviceTool.dpToPx(33.5f);
    public int outerRadiusPressed = DeviceTool.dpToPx(54.0f);

    /**
     * The radii actually drawn; they start at the normal sizes and only animateRadii changes them.
     */
    public float outerRadius = outerRadiusNormal;
    public float innerRadius = innerRadiusNormal;

    //判断是否是长按
    public boolean isLongPressed = false;

    public ValueAnimator progressAnimator;
    /**
     * Arc length in degrees read by onDraw; this class never writes it, so it changes only through
     * its public access.
     */
    public float sweepAngle;
    /**
     * Taken from the measure specs in onMeasure and used to find the centre.
     */
    public int height, width;
    public boolean isPressed, showProgress, isProgressFinished;

    public OnStatusClickListener listener;

    public CircleStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleStatusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(DeviceTool.getColor(R.color.c_50p_white));

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(DeviceTool.getColor(R.color.white));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);

        // Animates 0 to 360 degrees, one full circle, over maxDurationSeconds * 1000 ms, so 6000
        // ms by default.
        progressAnimator = ValueAnimator.ofFloat(0, 360f);
        progressAnimator.setDuration(maxDurationSeconds * 1000);
    }

    /**
     * 扩散以及内圆缩放动画
     *
     * @param outerStart float
     * @param outerEnd   float
     * @param innerStart float
     * @param innerEnd   float
     */
    public final void animateRadii(float outerStart, float outerEnd, float innerStart, float innerEnd) {
        // Both radii move together over 150 ms, and each animation frame redraws the view.
        ValueAnimator outerAnimator = ValueAnimator.ofFloat(outerStart, outerEnd);
        outerAnimator.setDuration(150);
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                outerRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator innerAnimator = ValueAnimator.ofFloat(innerStart, innerEnd);
        innerAnimator.setDuration(150);
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                innerRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        outerAnimator.start();
        innerAnimator.start();
        // When the inner animation starts the arc is hidden; when it ends with the finger still
        // down, recording progress begins.
        innerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // 隐藏progress
                showProgress = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isPressed) {
                    showProgress = true;
                    isProgressFinished = false;
                    // The animator is shared by every press, so old listeners are removed first so
                    // that repeated long presses never stack duplicates.
                    progressAnimator.removeAllUpdateListeners();
                    progressAnimator.removeAllListeners();
                    progressAnimator.start();
                    progressAnimator.addUpdateListener(new CircleButtonUpdateListener(CircleStatusButton.this));
                    progressAnimator.addListener(new CircleButtonAnimatorListener(CircleStatusButton.this));
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(width / 2, height / 2, outerRadius, outerPaint);
        canvas.drawCircle(width / 2, height / 2, innerRadius, innerPaint);
        if (showProgress) {
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStyle(Paint.Style.STROKE);
            // The oval is inset by half the stroke, so the stroke's outer edge meets the outer
            // circle; with radius 100 and stroke 10 the oval radius is 95 and the stroke covers 90
            // to 100.
            RectF rectF = new RectF(width / 2 - (outerRadius - strokeWidth / 2), height / 2 - (outerRadius - strokeWidth / 2),
                    width / 2 + (outerRadius - strokeWidth / 2), height / 2 + (outerRadius - strokeWidth / 2)
            );
            // Starting at -90 puts the arc's start at twelve o'clock, and it grows clockwise by
            // sweepAngle.
            canvas.drawArc(rectF, -90, sweepAngle, false, progressPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view receiving the whole gesture, including
        // ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下
                handler.removeCallbacksAndMessages(null);
                isLongPressed = false;
                isPressed = true;
                showProgress = false;
                handler.sendEmptyMessageDelayed(1, longPressDelay);
                break;
            case MotionEvent.ACTION_UP:
                //抬起
                isPressed = false;
                showProgress = false;
                // A tap released before the long-press delay calls no listener method; only the
                // pending message is removed below.
                if (isLongPressed) {
                    animateRadii(outerRadiusPressed, outerRadiusNormal, innerRadiusPressed, innerRadiusNormal);

                    if (progressAnimator != null) {

                        // Whole seconds of progress; a release at 800 ms gives 0, so the listener
                        // hears too short, the animator is cancelled and the break skips
                        // onRecordFinish.
                        long intervalSeconds = progressAnimator.getCurrentPlayTime() / 1000;
                        if (intervalSeconds < minDurationSeconds && !isProgressFinished) {
                            //提示录像时间过短
                            if (listener != null) {
                                listener.onRecordTooShort(minDurationSeconds);
                            }
                            progressAnimator.cancel();
                            handler.removeCallbacksAndMessages(null);
                            break;
                        }
                    }

                    // If isProgressFinished is already set, this release reports nothing.
                    if (listener != null && !isProgressFinished) {
                        listener.onRecordFinish();
                    }
                }
                // Removing the pending message here is what cancels a long press when the finger
                // lifts before the delay.
                handler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // isPressed drops a message that arrives after release; with no listener set, no
                // long press ever starts.
                if (listener != null && isPressed) {
                    //长按
                    isLongPressed = true;
                    listener.onLongPress();
                    animateRadii(outerRadiusNormal, outerRadiusPressed, innerRadiusNormal, innerRadiusPressed);
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                }
            }
        }
    };


}
