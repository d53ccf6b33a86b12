/*
 * Draws a round progress indicator: a white disc, a centered percentage label, a blue arc for the
 * progress and a grey arc for the rest, both starting at the top. setAngle only stores the target.
 * Each onDraw then moves the shown value one step toward the target and calls invalidate again, so
 * the view animates one frame at a time. The animation stops once the shown value equals the
 * target. A target of 99 or more, or one below the shown value, is shown at once.
 */
package com.dradenix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.tool.DeviceTool;

public class ArcProcess extends View {

  public Paint progressPaint;
  public Paint trackPaint;
  public Paint circlePaint;
  public Paint textPaint;
  public RectF arcRect;

  public String percentText = "0%";
  public float sweepAngle;
  public int currentAngle;
  public int targetAngle;
  public Paint.FontMetrics fontMetrics;

  public ArcProcess(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public ArcProcess(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  public final void initPaints() {
    progressPaint = new Paint();
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setAntiAlias(true);
    progressPaint.setStrokeWidth(4 * DeviceTool.getDensity());
    progressPaint.setColor(0xff0097E0);

    trackPaint = new Paint();
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setAntiAlias(true);
    trackPaint.setStrokeWidth(4 * DeviceTool.getDensity());
    trackPaint.setColor(0xffD2D1D1);

    circlePaint = new Paint();
    circlePaint.setAntiAlias(true);
    circlePaint.setColor(Color.WHITE);

    textPaint = new Paint();
    textPaint.setColor(0xff0097E0);
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(14 * DeviceTool.getDensity());
    textPaint.setTextAlign(Paint.Align.CENTER);

    arcRect = new RectF();
  }

  @Override public void onDraw(Canvas canvas) {
    arcRect.set(4 * DeviceTool.getDensity(), 4 * DeviceTool.getDensity(),
        getWidth() - 4 * DeviceTool.getDensity(), getHeight() - 4 * DeviceTool.getDensity());
    fontMetrics = textPaint.getFontMetrics();
    float posX = getWidth() / 2f;
    // Sets the baseline so the text box is centered vertically. Example: ascent -11 and descent 3
    // give center - 3 + 7, which is center + 4, so the glyphs span from center - 7 to center + 7.
    float posY = getHeight() / 2f - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
    // The radius comes from the width alone, minus twice the 4dp inset, so it fits just inside the
    // arcs of a square view.
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
        (getWidth() - 2 * DeviceTool.getDensity() * 4) / 2, circlePaint);
    canvas.drawText(percentText, posX, posY, textPaint);
    // In Android, 270 degrees is straight up. The grey track starts where the progress arc ends
    // and covers the remaining degrees, so the two arcs always close the ring.
    canvas.drawArc(arcRect, 270f, sweepAngle, false, progressPaint);
    canvas.drawArc(arcRect, 270f + sweepAngle, 360 - sweepAngle, false, trackPaint);
    if (targetAngle >= 99) {
      currentAngle = targetAngle;
      setNextAngle(targetAngle);
    } else if (currentAngle < 100 && currentAngle < targetAngle) {
      setNextAngle(++currentAngle);
    } else if (currentAngle > targetAngle) {
      currentAngle = targetAngle;
      setNextAngle(targetAngle);
    }
  }

  public void setAngle(int angle) {
    this.targetAngle = angle;
    // Redraws the current value, not the target, so the stepping in onDraw sets the pace toward
    // the new target.
    setNextAngle(currentAngle);
  }

  private void setNextAngle(int angle) {
    percentText = angle + "%";
    // Turns a percentage into degrees, for example 25 into 90.
    sweepAngle = (float) angle / 100 * 360;
    invalidate();
  }
}
