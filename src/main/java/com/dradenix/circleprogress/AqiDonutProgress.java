/*
 * Draws a donut progress view that, when the progress line is turned on, adds a level marker on
 * top of the inherited drawing. The marker is a gradient arc filling the lower part of the circle
 * up to the progress height, a dashed horizontal chord at that height extended to the right, a dot
 * at its end and up to two labels beside the dot. The constructor builds and configures every
 * paint once, and onDraw recomputes the whole geometry on each pass from getProgress, getMax and
 * the view height. Callers switch the marker on with setShowProgressLine and supply label text
 * with setAverageInfo; neither setter invalidates, so the change appears on the next draw.
 */
package com.dradenix.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.subscriber.progress.AqiProgressRunnable;

public class AqiDonutProgress extends DonutProgress {
    /**
     * Default for lineColor, which the constructor copies into linePaint's colour.
     */
    public static final int DEFAULT_LINE_COLOR = Color.parseColor("#48FFFFFF");


    /**
     * Recomputed in each onDraw as radius times sin(angle), which is half the circle's width at
     * the progress height.
     */
    public double halfChord;//水平线的一半长度
    public RectF arcRect;//可绘制图形
    public Paint dashPaint;//画笔

    public Paint textPaint;//文字画笔
    /**
     * Pixel height of the progress level, measured up from the bottom of the view; it is only
     * updated while showProgressLine is true.
     */
    public int progressHeight = 0;
    public int defaultTextSize = spToPx(11.0f);
    public Paint linePaint;
    public Paint dotPaint;//点画笔
    public boolean showProgressLine = false;
    public Handler handler = new Handler();
    public Runnable refreshTask;

    public int textGap;//图形到文字间隔
    public int lineExtension;//线的延长
    public int dotRadius;//点半径
    public float textSize;
    public int textColor;
    public Paint arcPaint;
    public Paint rectPaint;
    public String averageInfo;
    public int lineColor = DEFAULT_LINE_COLOR;

    /**
     * Delegates with defStyleAttr 0, so all setup happens in the three-argument constructor.
     */
    public AqiDonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        if (this.showProgressLine) {
            // Progress at or below the minimum is pinned to getMin() before the height is derived
            // from it.
            if (getProgress() <= getMin()) {
                setProgressValue(getMin());
            }

            // Progress as a share of the view height: progress 30, max 100 and height 200 give 60
            // px, and the int cast truncates any fraction.
            this.progressHeight =  (int)((float)getProgress() / getMax() * (float)h);
            this.arcRect.set(this.paddingLeft + this.strokeInset, this.strokeInset, (float)this.getWidth() - this.strokeInset - this.paddingLeft, (float)this.getHeight() - this.strokeInset);
            float radius = (float)h / 2.0F;
            float offset = (float)((double)radius - (double)this.progressHeight);
            // offset is the level's distance from the centre, and acos(offset / radius) is the
            // half-angle of the arc below the level. With radius 100 and offset 40 the angle is
            // about 66.4°. The ratio stays within [-1, 1] only while progressHeight lies between 0
            // and h.
            float angle = (float)(Math.acos((double)(offset / radius)) * 180.0D / 3.141592653589793D);
            canvas.save();
            // After the 180° turn about the centre, the 270° start (top of the oval) lands at the
            // bottom, so the 2·angle arc centred there covers the circle from the bottom up to the
            // level; restore() undoes the turn before the unrotated line and text are drawn.
            canvas.rotate(180.0F, (float)(this.getWidth() / 2), (float)(h / 2));
            // The gradient runs from 0 to progressHeight in the rotated coordinates and is rebuilt
            // each draw because its extent follows progress.
            LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float)this.progressHeight, Color.parseColor("#12ffffff"), Color.parseColor("#05ffffff"), Shader.TileMode.CLAMP);
            this.arcPaint.setShader(gradient);
            canvas.drawArc(this.arcRect, 270.0F - angle, angle * 2.0F, false, this.arcPaint);
            canvas.restore();
            // With radius 100 and angle 66.4° this is about 91.7, which matches sqrt(100² − 40²).
            this.halfChord = Math.sin(angle * 3.141592653589793D / 180.0D) * (double)radius;
            // Left end of the chord, shifted by paddingLeft; the right end adds lineExtension, so
            // the dashes run past the circle's edge.
            float lineStart = (float)((double)radius - this.halfChord) + this.paddingLeft;
            Path path = new Path();
            float lineEnd = (float)((double)this.paddingLeft + this.halfChord + (double)radius + (double)this.lineExtension);
            path.moveTo(lineStart, (float)h - (float)this.progressHeight);
            path.lineTo(lineEnd, (float)h - (float)this.progressHeight);
            canvas.drawPath(path, this.dashPaint);
            // The dot's centre sits one dotRadius past lineEnd, so its left edge touches the end
            // of the line.
            canvas.drawCircle((float)this.dotRadius + lineEnd, (float)h - (float)this.progressHeight, (float)this.dotRadius, this.dotPaint);
            RectF rect = new RectF();
            rect.left = lineStart + this.strokeInset * 2.0F;
            rect.top = (float)h - (float)this.progressHeight - 10.0F;
            rect.right = (float)(this.halfChord * 2.0D + (double)lineStart - (double)(this.strokeInset * 2.0F));
            rect.bottom = (float)h - (float)this.progressHeight;
            this.rectPaint.setColor(Color.parseColor("#975E7E"));
            // averageInfo holds up to two parts split by '#'. The first is drawn above the line and
            // the second below it.
            if (!TextUtils.isEmpty(this.averageInfo)) {
                float descent = this.textPaint.descent();
                // ascent is negative, so textOffset is negative: adding it lifts the first label's
                // baseline above the line, and subtracting it drops the second below, offset by
                // textGap and dotRadius respectively.
                float textOffset = this.textPaint.ascent() + descent;
                // Labels start textGap to the right of the dot's centre.
                float textX = lineEnd + (float)this.dotRadius + (float)this.textGap;
                String[] lines = this.averageInfo.split("#");
                float lineY = (float)h - (float)this.progressHeight;
                if (lines.length > 0) {
                    canvas.drawText(lines[0], textX, (float)this.textGap + lineY + textOffset, this.textPaint);
                }
                if (lines.length > 1) {
                    canvas.drawText(lines[1], textX, lineY + (float)this.dotRadius - textOffset, this.textPaint);
                }
            }
        }

    }

    public void setAverageInfo(String averageInfo) {
        this.averageInfo = averageInfo;
    }

    public void setShowProgressLine(boolean showProgressLine) {
        this.showProgressLine = showProgressLine;
    }

    /**
     * Every paint is built here, and onDraw only swaps arcPaint's shader; the text paint is white
     * at defaultTextSize (11sp).
     */
    public AqiDonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.arcRect = new RectF();
        this.spToPx(16.0F);
        this.spToPx(8.0F);
        this.spToPx(17.0F);
        this.dpToPx(10.0F);
        this.dpToPx(20.0F);
        this.dotRadius = this.dpToPx(2.0F);
        this.textGap = this.dpToPx(4.0F);
        this.dpToPx(5.0F);
        this.lineExtension = this.dpToPx(8.0F);
        this.dpToPx(15.0F);
        this.textSize = (float)this.defaultTextSize;
        this.textColor = Color.rgb(255, 255, 255);
        this.refreshTask = new AqiProgressRunnable(this);
        this.textPaint = new TextPaint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        this.arcPaint = new Paint();
        this.arcPaint.setAntiAlias(true);
        this.dotPaint = new Paint();
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setColor(Color.parseColor("#80FFFFFF"));
        this.dotPaint.setStrokeWidth((float)this.dotRadius);
        // Dash pattern of 1 px on and 2 px off, phase 1, applied to the 1 px stroked dashPaint.
        DashPathEffect dashEffect = new DashPathEffect(new float[]{1.0F, 2.0F}, 1.0F);
        this.dashPaint = new Paint();
        this.dashPaint.reset();
        this.dashPaint.setStyle(Paint.Style.STROKE);// 设置画笔样式，描边。
        this.dashPaint.setStrokeWidth(1.0F);
        this.dashPaint.setColor(Color.parseColor("#64FFFFFF"));
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setPathEffect(dashEffect);

        this.linePaint = new Paint();
        this.linePaint.setStrokeWidth(2.5F);
        this.linePaint.setAntiAlias(true);
        // The colour is copied once, so assigning lineColor later does not change linePaint.
        this.linePaint.setColor(this.lineColor);
        this.rectPaint = new Paint();
        this.rectPaint.setAntiAlias(true);
        this.rectPaint.setColor(Color.parseColor("#cccccc"));
    }

}
