/*
 * Scrolls a vertical stack of children so the leading ones slide off the top while the last
 * pinnedNum children stay, with the scroll position clamped to the range 0 to maxScroll in
 * scrollTo. onMeasure recomputes maxScroll as the height of the non-pinned children minus
 * reduceHeaderHeight. Scrolling comes from three sources: drags in onTouchEvent once
 * onInterceptTouchEvent claims a steep vertical move, flings started in dispatchTouchEvent or
 * onNestedPreFling and advanced by computeScroll, and nested pre-scrolls from a descendant, which
 * this layout consumes before that descendant does. Every scroll change is posted to a
 * ScrollHandler, which reports settling after a quiet period, while scrollTo fires the area,
 * header and scroll listeners.
 */
package com.dradenix;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.dradenix.widget.R;

import androidx.core.view.NestedScrollingParentHelper;

import java.lang.ref.SoftReference;

/**
 * Vertical layout that scrolls its leading children away (up to all but the last {@code pinnedNum}
 * children) and takes part in nested scrolling with a scrollable child.
 */
public class NestedScrollLinearLayout extends LinearLayout {

    /**
     * Drives flings; computeScroll reads its current Y each frame until the fling finishes.
     */
    public OverScroller scroller;
    public int maxFlingVelocity;
    public int minFlingVelocity;
    public int touchSlop;
    /**
     * Y of the last event seen by onInterceptTouchEvent or onTouchEvent, in view coordinates; each
     * drag move scrolls by the difference from this value.
     */
    public int lastTouchY;
    public float lastInterceptY;
    public float lastInterceptX;
    public NestedScrollingParentHelper nestedHelper;
    /**
     * Descendant that last accepted a nested scroll; canScrollVertically defers to it when this
     * layout is at the top.
     */
    public View scrollTarget;
    /**
     * Largest allowed scrollY, set in onMeasure. If reduceHeaderHeight exceeds the header height
     * it is negative, and scrollTo then clamps every position to 0.
     */
    public int maxScroll;
    public int pinnedNum = 1; // trailing children that are not scrolled away
    public View canScrollView; // the view in the header which can scroll in itself

    // calculate scroll distance, used to judge scroll direction
    public float downRawX;
    public float downRawY;
    /**
     * Absolute raw-screen distances from the down point, refreshed on every move and zeroed on up
     * or cancel; comparing them separates vertical gestures from horizontal ones.
     */
    public float verticalDistance;
    public float horizontalDistance;
    public VelocityTracker velocityTracker;

    public Handler scrollHandler;

    public ScrollListener scrollListener;
    public HeaderShowListener headerShowListener;
    public HeaderScrollListener headerScrollListener;
    public NestScrollChangeListener nestScrollChangeListener;
    public ScrollAreaListener scrollAreaListener;
    /**
     * Subtracted in onMeasure, so at the fully scrolled position this many pixels of the
     * non-pinned children are still on screen.
     */
    public int reduceHeaderHeight;
    /** true while the scroll position is below the maximum scroll */
    public boolean scrollAreaEnabled = true;

    public NestedScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NestedScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads pinnedNum from XML, defaulting to 1, then caches touch slop and fling velocity limits
     * scaled for the display.
     */
    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLinearLayout);
            pinnedNum = typedArray.getInteger(R.styleable.NestedScrollLinearLayout_pinnedNum, 1);
            typedArray.recycle();
        }
        nestedHelper = new NestedScrollingParentHelper(this);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scrollHandler = new ScrollHandler(this);
    }

    /**
     * true if the point lies outside the last child (taking the scroll offset into account);
     * false when there are no children.
     */
    public final boolean isPointOutsideLastChild(int x, int y) {
        boolean res = false;
        if (getChildCount() > 0) {
            int dy = getScrollY();
            View child = getChildAt(getChildCount() - 1);
            // Child bounds are in content coordinates, so subtracting scrollY maps them to touch
            // coordinates; for example, a last child with top 600 at scrollY 200 appears at 400,
            // so y=450 is inside it.
            res = (x < child.getLeft() || x >= child.getRight() || y < (child.getTop() - dy)
                    || y >= (child.getBottom() - dy));
        }
        return res;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The direction argument is not consulted: the layout reports scrollable whenever any
        // header is scrolled away, and otherwise reports whether the nested target can scroll up.
        if (getScrollY() > 0) {
            return true;
        } else if (scrollTarget != null) {
            return scrollTarget.canScrollVertically(-1);
        } else {
            return getScrollY() > 0;
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; each step jumps to the fling's current Y and invalidates to request
        // the next frame, until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            this.scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction keeps the pointer index bits, so pointer down and up events match none of the
        // cases and only reach the tracker.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                horizontalDistance = 0;
                verticalDistance = 0;
                // A tracker is created or reset at every down, so the velocity reflects only the
                // current gesture.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                horizontalDistance = Math.abs(event.getRawX() - downRawX);
                verticalDistance = Math.abs(event.getRawY() - downRawY);
                break;
            case MotionEvent.ACTION_UP:
                // Only gestures that moved further vertically than horizontally can fling.
                if (velocityTracker != null && verticalDistance > horizontalDistance) {
                    // Velocity is in pixels per 500 ms, capped at maxFlingVelocity, and the
                    // minimum check below compares against it in those units.
                    velocityTracker.computeCurrentVelocity(500, maxFlingVelocity);
                    int vy = (int) velocityTracker.getYVelocity();
                    // A fling starts only when the finger lifts outside the last child. An upward
                    // swipe gives a negative vy, so negating it flings toward a larger scrollY,
                    // bounded to 0..maxScroll.
                    if (Math.abs(vy) > minFlingVelocity && isPointOutsideLastChild((int) event.getX(),
                            (int) event.getY())) {
                        scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, maxScroll);
                        invalidate();
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        // Returning true consumes the up without calling super, so children do not
                        // receive this ACTION_UP. The tracker is recycled here because the up is
                        // never recorded.
                        return true;
                    }
                }
                verticalDistance = 0;
                horizontalDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                verticalDistance = 0;
                horizontalDistance = 0;
                break;
        }

        // Every event is recorded after the switch, including the down that just created the
        // tracker, so the tracker sees the whole gesture.
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedHelper.getNestedScrollAxes();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        boolean intercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous intercept call, not from the down.
                float deltaX = x - lastInterceptX;
                float deltaY = y - lastInterceptY;
                int iX = (int) ev.getX();
                int iY = (int) ev.getY();
                boolean canChildScroll = false;
                // When the touch is over canScrollView, the touch slop check is skipped and only
                // the steepness rule decides.
                if (canScrollView != null && canScrollView.getVisibility() != View.GONE) {
                    int scrollY = getScrollY();
                    boolean yInHeader = iY >= (canScrollView.getTop() - scrollY)
                            && iY < (canScrollView.getBottom() - scrollY);
                    boolean xInHeader = iX >= canScrollView.getLeft() && iX < canScrollView.getRight();
                    canChildScroll = yInHeader && xInHeader;
                }
                if (canChildScroll) {
                    // Intercepts only steep vertical moves, where the horizontal delta is under a
                    // fifth of the vertical one; for example, dx=3 and dy=20 give 3 < 4 and
                    // intercept, while dx=5 does not.
                    if (Math.abs(deltaX) >= Math.abs(deltaY) * 0.2) {
                        intercepted = false;
                    } else {
                        intercepted = true;
                    }
                } else if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                    // Elsewhere, the move must exceed touch slop on some axis and lie outside the
                    // last child; moves over the pinned last child are never intercepted here.
                    if (isPointOutsideLastChild((int) x, (int) y)) {
                        if (Math.abs(deltaX) >= Math.abs(deltaY) * 0.2) {
                            intercepted = false;
                        } else {
                            intercepted = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A down stops any running fling, so touching the content halts it.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                // do not intercept touch event
                break;
        }

        // Recorded for every action, so the first move in onTouchEvent scrolls from the position
        // where the layout took over.
        this.lastTouchY = (int) ev.getY();
        lastInterceptX = x;
        lastInterceptY = y;
        return intercepted;
    }

    /**
     * The heights come from the children's previous measurement (or, when none has been made, a
     * measurement against the given spec), because they are read before super.onMeasure measures
     * them again. The height is then forced to EXACTLY their sum.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is the sum of the children's measured heights
        int heightRequest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            heightRequest += getChildAt(i).getMeasuredHeight();
        }
        if (heightRequest == 0 && getChildCount() > 0) {
            // no child measured yet: measure them against the given spec first
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                heightRequest += getChildAt(i).getMeasuredHeight();
            }
        }
        // Forcing EXACTLY lets the layout be as tall as all its children even beyond the parent;
        // for example, children of 300 and 800 measure to 1100.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightRequest, MeasureSpec.EXACTLY));
        // calculate max scroll again
        maxScroll = 0;
        int len = getChildCount();
        // With pinnedNum 1 and children of 200, 100 and 900, maxScroll is 300. If pinnedNum is at
        // least the child count, the loop does not run and maxScroll is 0 before the reduction.
        for (int i = 0; i < len - pinnedNum; i++) {
            maxScroll += getChildAt(i).getMeasuredHeight();
        }
        maxScroll = maxScroll - reduceHeaderHeight;
        // validate max scroll value
        scrollBy(0, 0);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY,
            boolean consumed) {
        // Leaves the fling after the child's own scroll unconsumed.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Once the header is fully scrolled away, the child flings on its own. Otherwise this
        // layout takes the whole fling, and returning true consumes it; the nested velocity sign
        // already matches the scroll direction.
        if (getScrollY() >= maxScroll) {
            return false;
        } else {
            scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, 0, maxScroll);
            invalidate();
            return true;
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // keep the parent from intercepting while the gesture is mainly vertical
        if (horizontalDistance != 0 && verticalDistance != 0) {
            if (horizontalDistance < verticalDistance) {
                target.getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // When either distance is zero, as before any move or after up or cancel zeroes them,
            // any disallow request is cleared.
            target.getParent().requestDisallowInterceptTouchEvent(false);
        }

        int y = getScrollY();
        // When scrolling toward the content end, this layout consumes only enough to keep scrollY
        // at or below maxScroll; for example, scrollY 250, maxScroll 300 and dy 80 consume 50 and
        // leave 30 to the child.
        if (dy > 0) {
            if (y < maxScroll) {
                if ((y + dy) <= maxScroll) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    consumed[1] = maxScroll - y;
                    scrollBy(0, maxScroll - y);
                }
            }
        } else {
            // Scrolling back is taken only once the child is at its own top, so the child's
            // content returns first; dy is clamped so scrollY stops at 0, for example y 40 with dy
            // -60 becomes -40.
            if (!target.canScrollVertically(-1)) {
                if (y > 0) { // clamp scroll range to the top
                    if ((Math.abs(dy) - y) > 0) {
                        dy = -1 * y;
                    }
                    scrollBy(0, dy);
                    consumed[1] = dy;
                }
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed) {
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // we do not support horizontal scroll
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Remembers the target for canScrollVertically; the helper stores the axes returned by
        // getNestedScrollAxes.
        scrollTarget = target;
        nestedHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Every scroll step, including each fling frame, posts the new top to the handler, which
        // restarts its settle timer.
        Message msg = scrollHandler.obtainMessage(ScrollHandler.MSG_SCROLL);
        msg.arg1 = t;
        scrollHandler.sendMessage(msg);
    }

    @Override
    public void onStopNestedScroll(View target) {
        nestedHelper.onStopNestedScroll(target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events whose action index is not 0 are consumed without scrolling.
        if (ev.getActionIndex() != 0) {
            return true;
        }
        ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and gives a positive delta, which scrolls the
                // content up; scrollTo clamps the result.
                int scrollY = lastTouchY - y;
                this.lastTouchY = y;
                scrollBy(0, scrollY);
                break;
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        this.lastTouchY = y;
        // Always claims the stream, so it keeps receiving moves after a down that no child
        // handled.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        // Notifies only on transitions across maxScroll, tracked by scrollAreaEnabled, so repeated
        // calls on the same side do not notify again. The check uses y before the upper clamp.
        if (scrollAreaListener != null) {
            if (y >= maxScroll) {
                if (scrollAreaEnabled) {
                    scrollAreaEnabled = false;
                    scrollAreaListener.onScrollAreaChanged(false);
                }
            } else {
                if (!scrollAreaEnabled) {
                    scrollAreaEnabled = true;
                    scrollAreaListener.onScrollAreaChanged(true);
                }
            }
        }

        // Reports only positions below maxScroll, so no header scroll is reported once the header
        // is fully gone.
        if (headerScrollListener != null && y < maxScroll) { // header view moving in scroll layout
            headerScrollListener.onHeaderScrolled(x, y);
        }
        // Fires when leaving the fully scrolled position toward the top, for example going from
        // scrollY 300 to 290 with maxScroll 300.
        if (maxScroll > 0 && (getScrollY() == maxScroll && y < maxScroll)) { // show header
            if (headerShowListener != null) {
                headerShowListener.onHeaderShown();
            }
        }

        if (y > maxScroll) {
            y = Math.max(maxScroll, 0);
        }
        // super.scrollTo is skipped when the position is unchanged, which avoids onScrollChanged
        // and its handler message.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Called even when nothing moved, always with the actual current scroll position.
        if (scrollListener != null) {
            scrollListener.onScrolled(getScrollY());
        }
    }

    /**
     * The area of this view gets the steepness-only intercept rule in onInterceptTouchEvent.
     */
    public void setCanScrollViewInHeader(View view) {
        canScrollView = view;
    }

    public void setOnHeaderScrollListener(HeaderScrollListener l) {
        headerScrollListener = l;
    }

    public void setOnHeaderShowFromBottomListener(HeaderShowListener l) {
        headerShowListener = l;
    }

    public void setOnNestScrollChangeListener(NestScrollChangeListener l) {
        nestScrollChangeListener = l;
    }

    public void setOnScrollAreaChangeListener(ScrollAreaListener l) {
        scrollAreaListener = l;
    }

    public void setOnScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    /**
     * Takes effect at the next measure, because maxScroll is computed only in onMeasure.
     */
    public void setReduceHeaderHeight(int reduce) {
        reduceHeaderHeight = reduce;
    }

    /**
     * called when the header starts to show again after being fully scrolled away
     */
    public interface HeaderShowListener {

        public void onHeaderShown();
    }

    /**
     * notify header view the position has changed
     */
    public interface HeaderScrollListener {

        public void onHeaderScrolled(int dx, int offset);
    }

    /**
     * called when scrolling has settled
     */
    public interface NestScrollChangeListener {

        public void onScrollSettled();
    }

    public interface ScrollAreaListener {

        /**
         * Receives false when scrolling reaches maxScroll and true when it moves back below it.
         */
        public void onScrollAreaChanged(boolean enabled);
    }

    public interface ScrollListener {

        /**
         * Receives the absolute scrollY after each scrollTo call, not a delta.
         */
        public void onScrolled(int dy);
    }

    /**
     * watching it's scrolling offset, if stop then notify new state
     */
    public static class ScrollHandler extends Handler {

        private static final int MSG_SCROLL = 31;
        private static final int MSG_STOP = 33;
        /**
         * A soft reference lets the layout be collected while messages are pending; handleMessage
         * then clears the queue.
         */
        public SoftReference<NestedScrollLinearLayout> layoutRef;
        /**
         * Last position posted; a stop message is acted on only if it carries this value.
         */
        public int scrollArg = -1;

        public ScrollHandler(NestedScrollLinearLayout layout) {
            layoutRef = new SoftReference<NestedScrollLinearLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NestedScrollLinearLayout layout = layoutRef.get();
            if (layout == null) {
                removeMessages(MSG_STOP);
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case MSG_SCROLL:
                    scrollArg = msg.arg1;
                    // Each scroll message restarts the timer by dropping the pending stop and
                    // posting a new one, so settling is reported only after 300 ms without a
                    // scroll change.
                    removeMessages(MSG_STOP);
                    Message stop = obtainMessage(MSG_STOP);
                    stop.arg1 = scrollArg;
                    sendMessageDelayed(stop, 300); // notify scroll stopped if no activities longer than 300 ms
                    break;
                case MSG_STOP: // validate scroll after require offset has stopped
                    // A stop carrying an older position is stale and is ignored.
                    if (msg.arg1 != scrollArg) {
                        return;
                    }
                    // if still scrolling, do nothing
                    if (!hasMessages(MSG_SCROLL)) {
                        removeMessages(MSG_STOP);
                        if (layout.nestScrollChangeListener != null) {
                            layout.nestScrollChangeListener.onScrollSettled();
                        }
                    }
                    break;
            }
        }
    }
}
