/*
 * Draws a picker whose rows lie on a half cylinder: computeLayout sizes rows from the center
 * paint's text height, and onDraw turns the pixel scrollOffset, counted from row initialIndex,
 * into a middle row plus neighbours, projecting each with sine and cosine. Dragging changes
 * scrollOffset directly; on release, a tap or slow drag sets a snap distance and startScroll runs
 * a ScrollTask every 10 ms on a single-thread executor, while flings are left to the gesture
 * detector's FlingListener. The row drawn between the dividers becomes selectedIndex.
 * computeLayout must run, via setAdapter or onMeasure, before drawing, and the executor is shut
 * down on detach and recreated on reattach.
 */
package com.dradenix.pickerview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

import app.log.LogReporter;
import g.a.wheel.adapter.WheelAdapter;
import g.a.wheel.callback.OnItemSelectedListener;
import g.a.wheel.task.FlingListener;
import g.a.wheel.task.ItemSelectRunnable;
import g.a.wheel.task.ScrollTask;
import g.a.wheel.task.WheelHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WheelView extends View {

    public Context context;
    public Handler handler;
    public GestureDetector gestureDetector;
    public OnItemSelectedListener onItemSelectedListener;

    // Timer
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of the ScrollTask started by startScroll, null when none is running; cancelScroll
     * cancels and clears it.
     */
    public ScheduledFuture<?> scheduledTask;
    /**
     * Set on detach when a scroll or a fling hand-over was pending, and read on reattach to settle
     * the wheel.
     */
    public boolean scrollCut;
    public String label;

    public WheelAdapter adapter;

    // Paint and canvas
    public Paint outerTextPaint;
    public Paint ellipsisPaint;
    public Paint centerTextPaint;
    public Paint labelPaint;
    public Paint dividerPaint;

    public int centerTextX = 0;
    public int outerTextX = 0;

    public int gravity;

    public int gravityPadding = DeviceTool.dpToPx(20.0F);
    public int centerTextSize;
    public int outerTextSize;
    public int ellipsisTextSize;
    public int labelTextSize;

    public float labelOffset = DeviceTool.getDimension(R.dimen.x10);

    /**
     * Baseline for the label, six pixels above the text's vertical center.
     */
    public float centerY;
    public int radius;
    /**
     * Adapter index of the middle row, recomputed on every onDraw.
     */
    public int drawIndex;

    /**
     * Index last found in the middle band while drawing; setCurrentItem also sets it directly.
     */
    public int selectedIndex;
    /**
     * Arc length covered by the visible rows: itemHeight times visibleItemCount - 1.
     */
    public int totalArcHeight;
    public float bottomBoundary;

    public float lineStartX;
    public float lineEndInset;

    public int measuredWidth;
    public int measuredHeight;
    public int widthMeasureSpec;
    public int textColorOuter;
    public int textColorCenter;
    public int dividerColor;

    // Text width & height
    public int maxTextHeight;
    public int maxTextWidth;
    public float itemHeight;
    /**
     * Must not exceed the length of displayItems, since onDraw fills that array by this count.
     */
    public int visibleItemCount; // Current texts count

    /**
     * Y of the upper divider; bottomBoundary is the lower one, one itemHeight apart around the
     * vertical center.
     */
    public float topBoundary;

    /**
     * Pixel distance the next ScrollTask travels: set by the tap path in onTouchEvent for CLICK,
     * or by startScroll's snap for FLING and DAGGLE.
     */
    public int fixedScrollOffset;

    // Auxiliary
    public int scrollOffsetItems, scrollOffset, initialIndex;
    public float lastTouchY = 0.0f;
    public long touchDownTime = 0;
    public boolean cyclic;
    public String[] displayItems;

    public enum ACTION {
        CLICK, // 点击
        FLING, // 滑翔
        DAGGLE // 摇摆
    }

    static {
        DeviceTool.getDimension(R.dimen.x6);
    }
    /**
     * Nine slots: the middle one plus four on each side; when the offset is row-aligned the two
     * end slots sit at the edges of the half circle and are skipped, so seven show.
     */
    private static final int DEFAULT_COUNT = 9;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        visibleItemCount = DEFAULT_COUNT;
        fixedScrollOffset = 0;
        lastTouchY = 0.0f;
        touchDownTime = 0;
        label = ""; // LABEL
        gravity = Gravity.CENTER;

        displayItems = new String[DEFAULT_COUNT];

        textColorOuter = getResources().getColor(R.color.pickerview_wheelview_textcolor_out);
        textColorCenter = getResources().getColor(R.color.pickerview_wheelview_textcolor_center);
        dividerColor = getResources().getColor(R.color.pickerview_wheelview_textcolor_divider);

        centerTextSize = getResources().getDimensionPixelSize(R.dimen.pickerview_text_center_size);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.pickerview_text_label_size);
        outerTextSize = getResources().getDimensionPixelSize(R.dimen.pickerview_text_outer_size);
        ellipsisTextSize = getResources().getDimensionPixelSize(R.dimen.pickerview_text_dot_size);

        // XML attributes override the resource defaults read above; of the sizes, only the center
        // text size can come from XML.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wheelview, 0, 0);
            gravity = a.getInt(R.styleable.wheelview_wv_gravity, Gravity.CENTER);
            textColorOuter = a.getColor(R.styleable.wheelview_wv_textColorOut, textColorOuter);
            textColorCenter = a.getColor(R.styleable.wheelview_wv_textColorCenter, textColorCenter);
            dividerColor = a.getColor(R.styleable.wheelview_wv_dividerColor, dividerColor);
            centerTextSize = a.getDimensionPixelOffset(
                    R.styleable.wheelview_wv_textSize, centerTextSize);
            a.recycle();
        }

        this.context = context;
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);

        cyclic = false;
        scrollOffset = 0;
        initialIndex = -1;

        // 外侧文字画笔
        outerTextPaint = new Paint();
        outerTextPaint.setColor(textColorOuter);
        outerTextPaint.setAntiAlias(true);
        outerTextPaint.setTypeface(Typeface.DEFAULT);
        outerTextPaint.setTextSize(outerTextSize);

        ellipsisPaint = new Paint();
        ellipsisPaint.setColor(textColorOuter);
        ellipsisPaint.setAntiAlias(true);
        ellipsisPaint.setTextSize(ellipsisTextSize);

        centerTextPaint = new Paint();
        centerTextPaint.setColor(textColorCenter);
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setTypeface(Typeface.MONOSPACE);
        centerTextPaint.setTextSize(centerTextSize);

        labelPaint = new Paint();
        labelPaint.setColor(textColorCenter);
        labelPaint.setAntiAlias(true);
        labelPaint.setTypeface(Typeface.DEFAULT);
        labelPaint.setTextSize(labelTextSize);

        // 分隔符
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /** 取消循环 */
    public void cancelScroll() {
        // Only a live, uncancelled task is cancelled, with interruption, and its reference
        // cleared; with no task the call does nothing.
        if (scheduledTask != null && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }

    /**
     * Wraps an index into 0..count-1 by adding or subtracting the count repeatedly; with 5 items,
     * -2 becomes 3 and 7 becomes 2.
     */
    public final int wrapIndex(int i) {
        if (i < 0) {
            return wrapIndex(adapter.getItemCount()+i);
        } else if (i>adapter.getItemCount()-1) {
            return wrapIndex(i-adapter.getItemCount());
        }
        return i;
    }

    /** 计算测量 */
    public final void computeLayout() {
        // Without an adapter nothing is sized; onMeasure then reports the previous or zero
        // dimensions.
        if (adapter == null) {
            return;
        }
        // 计算出中心文本的高度
        Rect tempRect = new Rect();
        // maxTextWidth and maxTextHeight only grow across calls and are never reset; the height
        // comes from a fixed sample string measured each pass, so an empty adapter leaves it at
        // zero.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String tempText = adapter.getItem(i);
            centerTextPaint.getTextBounds(tempText, 0, tempText.length(), tempRect);
            int textWidth = tempRect.width();
            if (textWidth > maxTextWidth) {
                maxTextWidth = textWidth;
            }
            String mStr = "星期";
            centerTextPaint.getTextBounds(mStr, 0, mStr.length(), tempRect);
            float ascent = centerTextPaint.ascent();
            float fontHeight = Math.abs(centerTextPaint.descent() + ascent);

            int textHeight = tempRect.height();
            if (textHeight > maxTextHeight) {
                maxTextHeight = textHeight;
            }
        }

        // Rows are 1.82 text heights tall and laid along a half circle whose arc is
        // totalArcHeight. With a 30 px text height: itemHeight 54.6, totalArcHeight 436,
        // measuredHeight (the diameter) 277 and radius 138.
        itemHeight = maxTextHeight * 1.8199999F; // 单元格高度由最大文本高度计算
        totalArcHeight = (int) (itemHeight * (visibleItemCount - 1));
        measuredHeight = (int) (2 * totalArcHeight / Math.PI);
        radius = (int) (totalArcHeight / Math.PI);
        // Takes the width spec's size whatever its mode; before the first onMeasure the stored
        // spec is 0, giving width 0.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 计算分隔符
        topBoundary = measuredHeight / 2.0f - itemHeight / 2.0f;
        bottomBoundary = measuredHeight / 2.0f + itemHeight / 2.0f;

        lineStartX = DeviceTool.getDimension(R.dimen.x14);
        lineEndInset = lineStartX;
        centerY = (measuredHeight + maxTextHeight) / 2.0f - 6.0F;

        LogReporter.info("WheelView", "measuredWidth is " + measuredWidth);
        LogReporter.info("WheelView", "measuredHeight is " + measuredHeight);

        LogReporter.info("WheelView", "maxTextHeight is " + maxTextHeight);
        LogReporter.info("WheelView", "centerY is " + centerY);

        LogReporter.info("WheelView", "itemHeight is " + itemHeight);

        // 初始位置未设置时
        if (initialIndex == -1) {
            // The start row is chosen only while initialIndex is -1: cyclic wheels start mid-list,
            // (5+1)/2 = 3 for five items, others at 0.
            if (cyclic) {
                initialIndex = (adapter.getItemCount() + 1) / 2;
            } else {
                initialIndex = 0;
            }
        }
        drawIndex = initialIndex;
    }

    /** 循环操作 */
    public void startScroll(ACTION action) {
        // Only one ScrollTask runs at a time.
        cancelScroll();
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            // Snaps to the nearest row boundary: the remainder is made non-negative, then rounded
            // up to the next row if past half a row, else down. With 54.6 px rows, offset 100
            // leaves 45, so it moves +9; offset -20 leaves 34, so it moves +20 to 0.
            float orginalOffset = (float) (scrollOffset % itemHeight + itemHeight);
            fixedScrollOffset = (int) (orginalOffset % itemHeight);
            if ((float) fixedScrollOffset > itemHeight / 2.0f) {
                fixedScrollOffset = (int) (itemHeight - (float) fixedScrollOffset);
            } else {
                fixedScrollOffset = -fixedScrollOffset;
            }
        }
        // Runs at once, then again 10 ms after each run ends; a shut-down executor rejects this,
        // so scrolls can only start while the executor is live.
        scheduledTask = executor.scheduleWithFixedDelay(new ScrollTask(this, fixedScrollOffset), 0, 10, TimeUnit.MILLISECONDS);
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final int getCurrentItem() {
        return selectedIndex;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        // Whole rows scrolled, truncated toward zero.
        scrollOffsetItems = (int) (scrollOffset / itemHeight);
        try {
            // Integer % by zero throws ArithmeticException when the adapter is empty; the catch
            // leaves drawIndex unchanged.
            drawIndex = initialIndex + (scrollOffsetItems % adapter.getItemCount());
        } catch (ArithmeticException e) {
            System.out.println("出错了！adapter.getItemsCount() == 0，联动数据不匹配");
        }
        // A single correction suffices while initialIndex is a valid index, since the modulo keeps
        // the sum within one count of the range. Cyclic example with 5 items and initialIndex 3:
        // 250 px at 54.6 px rows is 4 rows, 3+4 = 7, wrapped to 2.
        if (!cyclic) {
            if (drawIndex < 0) {
                drawIndex = 0;
            }
            if (drawIndex > adapter.getItemCount() - 1) {
                drawIndex = adapter.getItemCount() - 1;
            }
        } else {
            if (drawIndex < 0) {
                drawIndex = adapter.getItemCount() + drawIndex;
            }
            if (drawIndex > adapter.getItemCount() - 1) {
                drawIndex = drawIndex - adapter.getItemCount();
            }
        }

        // Fraction of a row scrolled, used to shift every slot's angle.
        int offset = (int) (scrollOffset % itemHeight);
        for (int i = 0; i < visibleItemCount; i++) {
            // Slot visibleItemCount/2 holds drawIndex; of nine slots, slot 0 is four rows earlier
            // and slot 8 four rows later. Non-cyclic slots past either end get empty text.
            int index_offset = drawIndex - (visibleItemCount / 2 - i);
            if (cyclic) {
                index_offset = wrapIndex(index_offset);
                displayItems[i] = adapter.getItem(index_offset);
            } else {
                if (index_offset < 0) {
                    displayItems[i] = "";
                } else if (index_offset > adapter.getItemCount() - 1) {
                    displayItems[i] = "";
                } else {
                    displayItems[i] = adapter.getItem(index_offset);
                }
            }
        }
        // 画上下的分隔符
        canvas.drawLine(lineStartX, topBoundary, measuredWidth - lineEndInset, topBoundary, dividerPaint);
        canvas.drawLine(lineStartX, bottomBoundary, measuredWidth - lineEndInset, bottomBoundary, dividerPaint);
        // 绘制文本(LABEL)
        if (label != null && getCurrentItem() != 0) {
            int drawX = (int) ((measuredWidth + getTextWidth(centerTextPaint, label)) / 2 + labelOffset);
            labelPaint.setColor(textColorCenter);
            canvas.drawText(label, drawX + 18.0F, centerY, labelPaint);

        }
        // 绘制所有文字
        for (int i = 0; i < visibleItemCount; i++) {
            canvas.save();
            float itemHeight = maxTextHeight * 1.8199999F;

            // Maps the slot's position along the arc to an angle from 0 to π; slots at or beyond
            // either end of the half circle are skipped.
            double radian = (((i * itemHeight) - offset) * Math.PI) / (totalArcHeight);
            float tempY = (float) (90 - (radian / Math.PI) * 180);
            if (tempY >= 90 || tempY <= -90) {
                canvas.restore();
                continue;
            }

            String contentText = displayItems[i];
            // breakText counts how many chars fit in the full width with the outer paint; longer
            // text is cut to one less than that.
            int maxCharCount = outerTextPaint.breakText(contentText, 0, contentText.length(), true, measuredWidth, null);
            if (contentText.length() > maxCharCount) {
                contentText = contentText.substring(0, maxCharCount - 1);
            }

            Rect textRect = new Rect();
            centerTextPaint.getTextBounds(contentText, 0, contentText.length(), textRect);
            // Only CENTER, LEFT and RIGHT are handled; any other gravity leaves the x from the
            // previous slot.
            switch (gravity) {
                case Gravity.CENTER:
                    centerTextX = (int) ((measuredWidth - textRect.width()) * 0.5);
                    textRect.width();
                    DeviceTool.getDimension(R.dimen.x14);
                    break;
                case Gravity.LEFT:
                    centerTextX = gravityPadding;
                    break;
                case Gravity.RIGHT:
                    centerTextX = measuredWidth - textRect.width() - gravityPadding;
                    break;
            }
            Rect outRect = new Rect();
            outerTextPaint.getTextBounds(contentText, 0, contentText.length(), outRect);
            switch (gravity) {
                case Gravity.CENTER:
                    outerTextX = (int) ((measuredWidth - outRect.width()) * 0.5);
                    break;
                case Gravity.LEFT:
                    outerTextX = gravityPadding;
                    break;
                case Gravity.RIGHT:
                    outerTextX = measuredWidth - outRect.width() - gravityPadding;
                    break;
            }
            // 计算偏移量
            float translateY = (float) (radius - Math.cos(radian) * radius - (Math.sin(radian) * maxTextHeight) / 2D);
            canvas.translate(0.0f, translateY);
            // Vertical scale sin(angle) squashes rows toward the top and bottom edges.
            canvas.scale(1.0f, (float) Math.sin(radian) * 1.0f);
            // A row crossing the upper divider is drawn twice with clips: the part above in outer
            // style, the part below in center style. The next branch does the same at the lower
            // divider.
            if (translateY <= topBoundary && maxTextHeight + translateY >= topBoundary) {
                // 超出上下范围内的
                canvas.save();
                canvas.clipRect(0, 0, measuredWidth, topBoundary - translateY);
                canvas.scale(1.0f, (float) Math.sin(radian) * 0.8f);
                // 分隔线以上的外侧文字
                canvas.drawText(contentText, outerTextX, maxTextHeight, outerTextPaint);
                if (contentText.length() == maxCharCount - 2) {
                    canvas.drawText("...", outerTextX + outerTextPaint.measureText(contentText), maxTextHeight, ellipsisPaint);
                }
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, topBoundary - translateY, measuredWidth, (int) (itemHeight));
                canvas.scale(1.0f, (float) Math.sin(radian) * 1.0f);
                canvas.drawText(contentText, centerTextX, maxTextHeight - 6.0F, centerTextPaint);
                if (contentText.length() == maxCharCount - 2) {
                    canvas.drawText("...", centerTextX + centerTextPaint.measureText(contentText), maxTextHeight - 6.0F, ellipsisPaint);
                }
                canvas.restore();
            } else if (translateY <= bottomBoundary && maxTextHeight + translateY >= bottomBoundary) {
                // 超出上下范围内的
                canvas.save();
                canvas.clipRect(0, 0, measuredWidth, bottomBoundary - translateY);
                canvas.scale(1.0f, (float) Math.sin(radian) * 1.0f);
                // 实时更新的焦点文字
                canvas.drawText(contentText, centerTextX, maxTextHeight - 6.0F, centerTextPaint);
                if (contentText.length() == maxCharCount - 2) {
                    canvas.drawText("...", centerTextX + centerTextPaint.measureText(contentText), maxTextHeight - 6.0F, ellipsisPaint);
                }
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, bottomBoundary - translateY, measuredWidth, (int) (itemHeight));
                canvas.scale(1.0f, (float) Math.sin(radian) * 0.8f);
                // 实时更新的外部文本放置
                canvas.drawText(contentText, outerTextX, maxTextHeight, outerTextPaint);
                if (contentText.length() == maxCharCount - 2) {
                    canvas.drawText("...", outerTextX + outerTextPaint.measureText(contentText), maxTextHeight, ellipsisPaint);
                }
                canvas.restore();
            } else if (translateY >= topBoundary && maxTextHeight + translateY <= bottomBoundary) {
                // 在中间
                canvas.save();
                // 实时更新的焦点文字
                canvas.scale(1.0f, 1.1f); // 文字纵向放大
                // Rows fully between the dividers are drawn 1.1 times taller in the center style.
                canvas.drawText(contentText, centerTextX, maxTextHeight - 6.0F, centerTextPaint);
                if (contentText.length() == maxCharCount - 2) {
                    canvas.drawText("...", centerTextX + centerTextPaint.measureText(contentText), maxTextHeight - 6.0F, ellipsisPaint);
                }
                // 确定当前中心单元格
                int index = adapter.indexOf(displayItems[i]);

                // selectedIndex is looked up by the row's text via indexOf, not by slot position;
                // a -1 result keeps the previous value.
                if (index != -1) {
                    selectedIndex = index;
                }
                canvas.restore();
            } else {
                canvas.save();
                // Rows away from both dividers are clipped to one row height and drawn in outer
                // style at 0.8 of their sin scale.
                canvas.clipRect(0, 0, measuredWidth, (int) (itemHeight));
                canvas.scale(1.0f, (float) Math.sin(radian) * 0.8f);
                // 其他位置的文字
                canvas.drawText(contentText, outerTextX, maxTextHeight, outerTextPaint);
                if (contentText.length() == maxCharCount - 2) {
                    canvas.drawText("...", outerTextX + outerTextPaint.measureText(contentText), maxTextHeight, ellipsisPaint);

                }
                canvas.restore();
            }


            canvas.restore();

        }
    }

    // 将测量控件
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: the view always asks for the computed diameter and the width
        // spec's size.
        this.widthMeasureSpec = widthMeasureSpec;
        computeLayout();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a reattach after a detach finds the executor shut down; the first attach keeps the
        // one made at construction.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
            // A scroll or fling that the detach cut short settles on its row now.
            if (scrollCut) {
                // DAGGLE recomputes the snap from the current offset, so the wheel settles on its
                // nearest row rather than the target of the interrupted scroll.
                startScroll(ACTION.DAGGLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 2000 is a fling's pending hand-over to the settling scroll.
        scrollCut = scheduledTask != null || handler.hasMessages(2000);
        cancelScroll();
        handler.removeMessages(2000);
        // shutdownNow also interrupts a ScrollTask that is mid-run.
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当前触摸事件
        boolean ret = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press time later decides between tap and drag; any running scroll stops
                // under the finger.
                touchDownTime = System.currentTimeMillis();
                cancelScroll();
                lastTouchY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // 当触摸移动垂直移动，循环文本选择器
                float currentTouchDeltaY = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                scrollOffset = (int) (scrollOffset + currentTouchDeltaY);
                if (!cyclic) {
                    // A move that brings the offset within 0.3 row of either end, or past it, is
                    // undone by setting that bound to the previous offset. With initialIndex 0 and
                    // 54.6 px rows, dragging from 20 to 5 clamps back to 20, since 5 - 16.38 < 0;
                    // moves away from the end still pass.
                    float scrollRangeTop = -initialIndex * itemHeight;
                    float scrollRangeBottom = (adapter.getItemCount() - 1 - initialIndex) * itemHeight;
                    if (scrollOffset - itemHeight * 0.3 < scrollRangeTop) {
                        scrollRangeTop = scrollOffset - currentTouchDeltaY;
                    } else if (scrollOffset + itemHeight * 0.3 > scrollRangeBottom) {
                        scrollRangeBottom = scrollOffset - currentTouchDeltaY;
                    }
                    if (scrollOffset < scrollRangeTop) {
                        scrollOffset = (int) (scrollRangeTop);
                    } else if (scrollOffset > scrollRangeBottom) {
                        scrollOffset = (int) (scrollRangeBottom);
                    }
                }
                invalidate();
                return true;
            default:
                // ACTION_UP, ACTION_CANCEL and other actions land here; only UP counts as a click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                if (!ret) {
                    float touchY = event.getY();
                    // Arc length from the top to the touch, turned into a row count from the
                    // center. With radius 138, 54.6 px rows and offset 0, a touch at y 20 gives
                    // arc 75, row (75+27.3)/54.6 = 1, minus 4 gives -3 rows, so fixedScrollOffset
                    // is -163.
                    double acos = Math.acos((radius - touchY) / radius) * radius;
                    float orginalOffset = (float) (scrollOffset % itemHeight + itemHeight);
                    fixedScrollOffset = (int) ((((int) ((acos + itemHeight / 2.0f) / itemHeight) - (visibleItemCount / 2)) * itemHeight) - (orginalOffset % itemHeight));
                    // A press over 120 ms counts as a drag and snaps to the nearest row,
                    // discarding the tap target; shorter presses scroll to the tapped row.
                    if (System.currentTimeMillis() - touchDownTime > 120) {
                        // 按下时间较长，按拖动处理
                        startScroll(ACTION.DAGGLE);
                    } else {
                        startScroll(ACTION.CLICK); // CLICK点击
                    }
                }
                break;
        }

        invalidate();
        return true;
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Layout values are recomputed at once so onDraw has row sizes even before the next
        // measure.
        computeLayout();
        invalidate();
    }

    public final void setCenterTextSize(float CenterSize) {
        if (CenterSize > 0.0F) {
            // The argument is in dp, converted with the display density, so 16 at density 3 gives
            // 48 px; values of zero or less are ignored. Row height follows only at the next
            // computeLayout, which reads this paint.
            centerTextSize = (int) (context.getResources().getDisplayMetrics().density * CenterSize);
            centerTextPaint.setTextSize(centerTextSize);
        }
    }

    public final void setCurrentItem(int currentItem) {
        // The item becomes the row at offset zero, so the wheel jumps there without animation; the
        // listener hears of it 200 ms later through a posted ItemSelectRunnable.
        this.initialIndex = currentItem;
        this.selectedIndex = currentItem;
        scrollOffset = 0;
        invalidate();

        if (onItemSelectedListener != null) {
            postDelayed(new ItemSelectRunnable(this), 200L);
        }
    }

    public final void setCyclic(boolean cyclic) {
        // onDraw reads this on each frame, but the default start row is fixed by the first
        // computeLayout, so set it before setAdapter.
        this.cyclic = cyclic;
    }

    /**
     * 设置文字的对齐方式
     * @param centerText
     */
    public void setGravity(int centerText) {
        this.gravity = centerText;
    }

    /**
     * 与此轮关联的 LABEL
     *
     * @param label
     */
    public void setLabel(String label) {
        // A null label is not drawn.
        this.label = label;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public final void setOuterTextSize(float outernterSize) {
        if (outernterSize > 0.0F) {
            // Same dp-to-px conversion as setCenterTextSize; the outer paint does not affect row
            // sizing.
            outerTextSize = (int) (context.getResources().getDisplayMetrics().density * outernterSize);
            outerTextPaint.setTextSize(outerTextSize);
        }
    }

    /**
     * 得到 text的长度
     *
     * @param paint paint
     * @param str   str
     * @return 返回长度
     */
    private int getTextWidth(Paint paint, String str) {
        // Each char width is rounded up before summing, so widths 10.2 and 9.5 give 11 + 10 = 21.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

}
