/*
 * A LinearLayout that paints a divider drawable between its visible children. Measurement makes
 * room for each divider by growing the child's top or left margin. onDraw then paints the drawable
 * into that gap, using the same hasDividerBefore test so both passes agree. setDividerDrawable is
 * overridden without calling super, so this class stores the divider and its intrinsic size itself
 * and enables drawing only while a divider is set.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.WeakHashMap;

public class DividerLinearLayout extends LinearLayout {
    public static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    /**
     * No AttributeSet is passed, so the three values come only from the style that the theme
     * attribute defStyle points to. Indexes 0 to 2 follow the order of DIVIDER_ATTRS.
     */
    public DividerLinearLayout(Context context, int defStyle) {
        super(context);

        final TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, defStyle, 0);

        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);

        // All values are copied out first, because the TypedArray must not be used after recycle.
        a.recycle();
    }


    /**
     * Changed through setDividerDrawable so that dividerWidth and dividerHeight stay in step with
     * it.
     */
    public Drawable divider;

    /**
     * Bit flags from LinearLayout's SHOW_DIVIDER_* constants; hasDividerBefore tests
     * SHOW_DIVIDER_MIDDLE.
     */
    public int showDividers;

    /**
     * The divider's intrinsic width, or 0 with no divider; it is the gap reserved in horizontal
     * layouts.
     */
    public int dividerWidth;

    /**
     * The divider's intrinsic height, or 0 with no divider; it is the gap reserved in vertical
     * layouts.
     */
    public int dividerHeight;

    /**
     * Inset at both ends of each divider along its length.
     */
    public int dividerPadding;

    /**
     * For each LayoutParams, the amount this class added to topMargin ([0]) and leftMargin ([1])
     * on the last measure. The weak keys let the params of removed children be collected.
     */
    private final WeakHashMap<LayoutParams, int[]> reservedMargins = new WeakHashMap<>();

    /***
     * 横向绘制divider
     */
    public final void drawHorizontalDivider(Canvas canvas, int top) {

        // 对应Xml文件的android:dividerPadding属性
        divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight()
                - dividerPadding, top + dividerHeight);

        // The bounds span the content width less dividerPadding at each end and are dividerHeight
        // tall from top; for example, width 300 with paddings 10 and dividerPadding 8 gives left
        // 18 and right 282.
        divider.draw(canvas);
    }

    /***
     * 纵向绘制divider
     */
    public final void drawVerticalDivider(Canvas canvas, int left) {
        // Mirrors the horizontal case: a strip dividerWidth wide from left, spanning the content
        // height less dividerPadding at the top and bottom.
        divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth,
                getHeight() - getPaddingBottom() - dividerPadding);

        divider.draw(canvas);
    }

    /**
     * 判断好是否该产生divider
     */
    public final boolean hasDividerBefore(int childIndex) {
        // With children A (GONE), B and C, index 1 scans only A, finds nothing visible and returns
        // false, while index 2 finds B and returns true; so a leading GONE child leaves no divider
        // above the first visible one.
        boolean hasDivider = false;
        if (childIndex == 0 || childIndex == getChildCount()) {// 第一个item之前和最后一个item之后不需要divider
            return hasDivider;
        }

        if ((showDividers & LinearLayout.SHOW_DIVIDER_MIDDLE) == 0) {// 系统定义的几个常量属性
            return hasDivider;
        }

        // 当前项的前面的所有项里只要有一个不是GONE的，就需要divider
        for (int i = childIndex - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                hasDivider = true;
                break;
            }
        }
        return hasDivider;
    }

    /***
     * 测量子视图
     */
    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        // The divider gap is reserved by adding to the child's own margin; the amount added last
        // time is taken off first, so any margin set in XML on that side is kept.
        final int childIndex = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();

        // 在当前项前面留出divider的位置
        int[] reserved = reservedMargins.get(params);
        // On the first measure of these params nothing is reserved yet, so the subtractions below
        // take off 0.
        if (reserved == null) {
            reserved = new int[2];
            reservedMargins.put(params, reserved);
        }
        // For example, with an XML topMargin of 4 and dividerHeight 2, the first pass makes it 6,
        // the next pass brings it back to 4 and adds 2 again, so repeated measures do not keep
        // growing it.
        params.topMargin -= reserved[0];
        params.leftMargin -= reserved[1];
        reserved[0] = 0;
        reserved[1] = 0;
        // Vertical layouts reserve the gap above the child and horizontal ones to its left, which
        // is where onDraw paints.
        if (hasDividerBefore(childIndex)) {
            if (orientation == LinearLayout.VERTICAL) {
                reserved[0] = dividerHeight;
                params.topMargin += dividerHeight;

            } else {
                reserved[1] = dividerWidth;
                params.leftMargin += dividerWidth;
            }
        }

        // 增加最后一项的后面divider
        final int count = getChildCount();
        if (childIndex == count - 1) {
            if (hasDividerBefore(count)) {
                if (orientation == LinearLayout.VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }


        // super measures using the adjusted margins, so the layout places the child after the
        // reserved gap.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    /***
     * 重绘
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is painted without a drawable, and setDividerDrawable leaves willNotDraw set in
        // that case.
        if (divider != null) {
            final int orientation = getOrientation();
            if (orientation == LinearLayout.VERTICAL) {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    // GONE children get no divider; for the others hasDividerBefore decides.
                    if (child != null && child.getVisibility() != View.GONE) {
                        if (hasDividerBefore(i)) {
                            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                            // Because measureChildWithMargins added dividerHeight to topMargin,
                            // subtracting it gives the top of the child's whole margin, where the
                            // reserved gap begins.
                            final int top = child.getTop() - lp.topMargin;
                            drawHorizontalDivider(canvas, top);
                        }
                    }
                }

                // 如果最后一项后面需要分隔符
                if (hasDividerBefore(count)) {
                    final View child = getChildAt(count - 1);
                    final int bottom;
                    if (child == null) {
                        bottom = getHeight() - getPaddingBottom() - dividerHeight;
                    } else {
                        bottom = child.getBottom();
                    }
                    drawHorizontalDivider(canvas, bottom);
                }
            } else {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != View.GONE) {
                        if (hasDividerBefore(i)) {
                            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                            // The horizontal counterpart: the child's left minus leftMargin is
                            // where the reserved dividerWidth gap starts.
                            final int left = child.getLeft() - lp.leftMargin;
                            drawVerticalDivider(canvas, left);
                        }
                    }
                }

                if (hasDividerBefore(count)) {
                    final View child = getChildAt(count - 1);
                    final int right;
                    if (child == null) {
                        right = getWidth() - getPaddingRight() - dividerWidth;
                    } else {
                        right = child.getRight();
                    }
                    drawVerticalDivider(canvas, right);
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        // The same drawable again is ignored, which avoids a needless requestLayout.
        if (drawable == divider) {
            return;
        }
        divider = drawable;
        if (drawable != null) {
            // The intrinsic size becomes the gap reserved per divider; a 1×2 px drawable gives
            // dividerWidth 1 and dividerHeight 2.
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // Drawing is enabled only when a drawable exists, and requestLayout remeasures so the
        // margins pick up the new size.
        setWillNotDraw(drawable == null);
        requestLayout();

    }
}
