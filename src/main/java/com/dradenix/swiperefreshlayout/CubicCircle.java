/*
 * Draws a grey stretching drop: a small circle moves from above the view down to its vertical
 * middle, a larger circle sits at that middle, and a closed path of two quadratic curves joins
 * them. setPercent reads height, centerX and centerPoint, so it must run after onSizeChanged. It
 * rebuilds every point and radius and then invalidates, while onDraw only renders them. The
 * horizontal center comes from the screen width, not the view width.
 */
package com.dradenix.swiperefreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.tool.DeviceTool;

public class CubicCircle extends View {

    public Paint paint;

    public Path path;

    public CubicCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CubicCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.paint.setColor(0xffd9d9d9);
        this.paint.setAntiAlias(true);
        this.path = new Path();
    }

    public int height;
    public int centerX;
    public Point centerPoint;
    public Point upperPoints[] = new Point[2];
    public Point lowerPoints[] = new Point[2];
    public Point controlPoints[] = new Point[2]; // 贝塞尔曲线的控制点

    public float percent;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = getMeasuredHeight();
        centerX = (DeviceTool.getScreenWidth() / 2);
        centerPoint = new Point(centerX, height / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipping when percent is zero also keeps onDraw from reading point entries that only
        // setPercent fills.
        if(percent == 0){
            return;
        }
        canvas.save();

        this.path.reset();
        this.path.moveTo(upperPoints[0].x, upperPoints[0].y);
        this.path.quadTo(controlPoints[0].x, controlPoints[0].y, lowerPoints[0].x, lowerPoints[0].y);
        this.path.lineTo(lowerPoints[1].x, lowerPoints[1].y);
        this.path.quadTo(controlPoints[1].x, controlPoints[1].y, upperPoints[1].x, upperPoints[1].y);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        canvas.drawCircle(topPoint.x, topPoint.y, startRadius, this.paint);
        canvas.drawCircle(centerPoint.x, centerPoint.y, endRadius, this.paint);
        canvas.restore();
    }

    public final Point[] makePointPair(Point p, int halfLength) {
        Point[] points = new Point[2];
        points[0] = new Point(p.x - halfLength, p.y);
        points[1] = new Point(p.x + halfLength, p.y);
        return points;
    }

    public Point topPoint = new Point();
    public int startRadius = DeviceTool.dpToPx(4.0f);
    public int endRadius =  DeviceTool.dpToPx(7.0f);

    public void setPercent(float percent) {
        // Raising the input to the 25th power keeps the value near 0 until the input nears 1: 0.9
        // gives about 0.072, and 0.5 gives about 3e-8.
        this.percent = (float)Math.pow(percent, 25);

        startRadius = DeviceTool.dpToPx(4.0f);
        int newStartRadius = DeviceTool.dpToPx(2.0f);
        // Interpolates linearly from 4dp at 0 to 2dp at 1, and the int cast truncates the result.
        startRadius = (int) ((newStartRadius - startRadius) * this.percent + startRadius);

        endRadius = DeviceTool.dpToPx(7.0f);
        int newEndRadius = DeviceTool.dpToPx(6.0f);
        endRadius = (int) ((newEndRadius - endRadius) * this.percent + endRadius);

        int newTopY = height / 2;
        // The top circle starts just above the top edge and reaches mid-height at 1; for example,
        // height 100, startRadius 8 and percent 0.5 give -8 + 108 * 0.5 = 46.
        int topY = -startRadius;
        topY = (int) (((newTopY - topY) * this.percent) + topY);

        this.topPoint.set(centerX, topY);

        // The control points sit on the top circle's horizontal line, one radius out on each side,
        // so each curve bends toward the top circle.
        this.controlPoints[0] = new Point(this.topPoint.x - startRadius, this.topPoint.y);
        this.controlPoints[1] = new Point(this.topPoint.x + startRadius, this.topPoint.y);

        // Each call replaces these arrays: the lower pair spans the center circle's diameter, and
        // the upper pair spans the top circle's diameter.
        this.lowerPoints = makePointPair(centerPoint, endRadius);
        this.upperPoints = makePointPair(this.topPoint, startRadius);

        invalidate();
    }
}
