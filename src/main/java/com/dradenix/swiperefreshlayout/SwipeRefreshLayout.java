/*
 * Implements a pull-to-refresh container that keeps a header view, built in the constructor by
 * RefreshHeaderView, just above the visible top and one content child below it. A downward touch
 * drag (onInterceptTouchEvent, then onTouchEvent) or an unconsumed nested scroll turns into an
 * over-scroll distance that moveSpinner converts into a header position. On release, finishSpinner
 * either slides the header to its refresh position and calls OnRefreshListener when that animation
 * ends, or animates it back to rest. Every header move goes through setHeaderOffsetTopAndBottom,
 * which keeps currentTargetOffsetTop equal to the header top, translates the content and reports
 * to OnRefreshStatusListener. The view also acts as a nested-scrolling child, forwarding scrolls
 * and flings to its own parent.
 */
package com.dradenix.swiperefreshlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradenix.widget.R;

import app.ui.subscriber.RefreshHeaderView;
import app.ui.subscriber.RefreshHeader;
import app.ui.pager.PrimaryViewPagerAdapter;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * Only the header and the first non-header child, chosen by ensureTargets, are measured and laid
 * out here.
 */
public class SwipeRefreshLayout extends ViewGroup implements NestedScrollingParent {

    /**
     * Subtracted from the header top before it is reported to OnRefreshStatusListener, and added
     * to the resting offset by setStatusBarHeight.
     */
    public int statusBarHeight;
    public RefreshHeader headerViewHolder;

    public static final int[] enabledAttrs = new int[]{android.R.attr.enabled};
    public int pullDownTextRes = R.string.refresh_pull_down;
    public int releaseTextRes = R.string.life_release_refresh;
    public int loadingTextRes = R.string.loading;

    /**
     * While non-null, ACTION_DOWN leaves the header where it is, startDragging will not begin a
     * drag and onStartNestedScroll refuses nested scrolls. resetAnim sets it to null on each
     * frame, and detaching removes it from the header's queue.
     */
    public Runnable pendingReset;

    public long minKeepTime = 800;
    /**
     * Set to the wall-clock time at which finishSpinner starts a refresh animation.
     */
    public long startTime;

    /**
     * When true the content is not translated, so the header slides over it instead of pushing it
     * down.
     */
    public boolean overlapRefresh;
    public OnRefreshListener refreshPositionAnim;
    public OnRefreshStatusListener refreshStatusListener;

    public int headerHeight;

    public Animation.AnimationListener refreshAnimListener = refreshAnimListener();
    /**
     * Position of the header among the children, found in onMeasure; -1 makes getChildDrawingOrder
     * keep the default order.
     */
    public int headerChildIndex = -1;
    /**
     * Over-scroll above which a release starts a refresh. The constructor sets it equal to
     * maxDragDistance, and moveSpinner divides by it to get the drag ratio.
     */
    public float refreshTriggerDistance = -1;
    public float maxDragDistance;

    public boolean refreshing = false;
    public int touchSlop;
    public float initialDownY;
    public boolean isBeingDragged;
    public View headerView;
    /**
     * Header top at rest: minus the header height, plus statusBarHeight once that is set, so the
     * header sits just above the visible area.
     */
    public int originalOffsetTop;
    /**
     * Kept equal to headerView.getTop() after every offset change; onLayout places the header
     * here, so a relayout keeps the current drag position.
     */
    public int currentTargetOffsetTop; //当前的位置
    /**
     * Start top read on every frame by resetAnim and refreshPositionAnim2.
     */
    public int fromOffset;

    /**
     * Distance pulled past the top through nested scrolling, in pixels. It grows in
     * onNestedScroll, shrinks in onNestedPreScroll and is settled in onStopNestedScroll.
     */
    public float totalUnconsumed;
    public final NestedScrollingParentHelper nestedScrollingParentHelper;
    public final NestedScrollingChildHelper nestedScrollingChildHelper;
    public final int[] parentScrollConsumed = new int[2];
    public final int[] parentOffsetInWindow = new int[2];
    public boolean nestedScrollInProgress;

    /**
     * Set by finishSpinner when a release starts the refresh, so the listener is called once the
     * header has reached its refresh position.
     */
    public boolean notifyRefreshListener;
    public final DecelerateInterpolator decelerateInterpolator;
    private static final int INVALID_POINTER = -1;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;

    /**
     * True only strictly between the first and last frame of resetAnim; both touch handlers then
     * consume every event.
     */
    public boolean isAnimating = false;

    public View scrollableChild;
    public View scrollTarget;
    public OnChildScrollUpCallback childScrollUpCallback;
    public int activePointerId = INVALID_POINTER;

    /**
     * Drag ratio from the previous moveSpinner call, so the release text is set only when the
     * ratio crosses 1 from below.
     */
    public float lastDragProgress;

    @SuppressLint("CustomViewStyleable")
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, enabledAttrs);
        // Index 0 refers to android:enabled, the only entry in enabledAttrs; the view is enabled
        // when the attribute is absent.
        setEnabled(a.getBoolean(0, true));
        a.recycle();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshLayout);
        // Selects which loading view RefreshHeaderView builds; defaults to 0.
        int loadingViewType = typedArray.getInt(R.styleable.SwipeRefreshLayout_loading_view_type, 0);
        typedArray.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        getResources().getInteger(android.R.integer.config_mediumAnimTime);
        decelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        setWillNotDraw(false);
        // enable the custom child drawing order so the header is drawn last
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
        nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        headerViewHolder = new RefreshHeaderView(getContext(), loadingViewType);
        headerView = headerViewHolder.getHeader();
        headerViewHolder.setText(pullDownTextRes);
        // The header is an ordinary child, so it takes part in measuring, layout and the custom
        // drawing order.
        addView(headerView);

        headerHeight = headerViewHolder.defaultLoadingHeight();
        refreshTriggerDistance = maxDragDistance = headerViewHolder.maxDragDistance();
        // Pull distances are measured from this resting top, so it must be set before the first
        // offset is applied.
        originalOffsetTop = currentTargetOffsetTop = -headerHeight;
        // Before the first layout the header top is 0 and fromOffset is 0, so this moves the
        // header by -headerHeight (for example up 150 px for a 150 px header) and hides it.
        applyOffsetProgress(1.0f);
    }

    /**
     * Slides the header from fromOffset to the refresh position maxDragDistance -
     * |originalOffsetTop|. With maxDragDistance 200 and originalOffsetTop -150 that target is 50;
     * starting from 120, the top at half time is 120 + (50 - 120) * 0.5 = 85.
     */
    public final Animation refreshPositionAnim2 = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {

            int endTarget = (int) (maxDragDistance - Math.abs(originalOffsetTop));
            int targetTop = (fromOffset + (int) ((endTarget - fromOffset) * interpolatedTime));
            // setHeaderOffsetTopAndBottom moves the header by a delta, so the target top is turned
            // into a difference from the current top.
            int offset = targetTop - headerView.getTop();

            setHeaderOffsetTopAndBottom(offset);
        }
    };

    /**
     * Interpolates linearly from fromOffset back to originalOffsetTop. On the final frame the
     * header is hidden so it does not show while at rest.
     */
    public void applyOffsetProgress(float interpolatedTime) {
        int targetTop = (fromOffset + (int) ((originalOffsetTop - fromOffset) * interpolatedTime));
        int offset = targetTop - headerView.getTop();

        setHeaderOffsetTopAndBottom(offset);
        if (interpolatedTime == 1.0f && headerView.getVisibility() == View.VISIBLE) {
            headerView.setVisibility(View.INVISIBLE);
        }
    }

    public final Animation resetAnim = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            isAnimating = 0.0f < interpolatedTime && interpolatedTime < 1.0f;

            pendingReset = null;
            applyOffsetProgress(interpolatedTime);
        }
    };

    /**
     * Restarts resetAnim over 200 ms from the given top. A null listener leaves any listener
     * already set on resetAnim in place.
     */
    public final void animateToStart(int fromOffset, Animation.AnimationListener listener) {
        this.fromOffset = fromOffset;
        resetAnim.reset();
        resetAnim.setDuration(200);
        resetAnim.setInterpolator(decelerateInterpolator);
        if (listener != null) {
            resetAnim.setAnimationListener(listener);
        }
        headerViewHolder.setText(pullDownTextRes);
        // Cancels a running refresh or reset animation, so only one animation moves the header at
        // a time.
        headerView.clearAnimation();
        headerView.startAnimation(resetAnim);
    }

    public void setAnimationProgress(float progress) {
        headerViewHolder.setProgress(progress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The constructor calls setEnabled before the header exists, which is why headerViewHolder
        // is checked for null. Disabling the view puts the header back at rest.
        if (!enabled && headerViewHolder != null) {
            resetHeaderPosition();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view cannot finish its animations, so the header is put back at rest straight
        // away.
        resetHeaderPosition();

        if (pendingReset != null) {
            headerView.removeCallbacks(pendingReset);
        }
    }

    /**
     * Moves the header by the gap between its resting and current tops, then reads the real top
     * back into currentTargetOffsetTop.
     */
    public void resetHeaderPosition() {
        headerViewHolder.reset();
        setHeaderOffsetTopAndBottom(originalOffsetTop - currentTargetOffsetTop);
        currentTargetOffsetTop = headerView.getTop();
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        if (headerChildIndex < 0)
            return i;

        if (i == childCount - 1) {
            return headerChildIndex;
        } else if (i >= headerChildIndex) {
            return i + 1;
        } else {
            return i;
        }

    }

    private Animation.AnimationListener refreshAnimListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (refreshing) {
                    headerViewHolder.setText(loadingTextRes);
                    headerViewHolder.startAnimation();

                    if (notifyRefreshListener && refreshPositionAnim != null) {
                        refreshPositionAnim.onRefresh();
                    }
                    currentTargetOffsetTop = headerView.getTop();
                } else {
                    resetHeaderPosition();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    /**
     * Settles a release. Above refreshTriggerDistance a refresh starts, unless one is already
     * running, in which case nothing changes. At or below it, refreshing is cleared and the header
     * animates back from its current top.
     */
    public final void finishSpinner(float overScrollTop) {
        if (overScrollTop > refreshTriggerDistance) {
            if (!refreshing) {
                notifyRefreshListener = true;
                ensureTargets();
                refreshing = true;
                int startOffset = currentTargetOffsetTop;
                Animation.AnimationListener listener = refreshAnimListener;
                startTime = System.currentTimeMillis();
                fromOffset = startOffset;
                refreshPositionAnim2.reset();
                refreshPositionAnim2.setDuration(200);
                refreshPositionAnim2.setInterpolator(decelerateInterpolator);
                if (listener != null) {
                    refreshPositionAnim2.setAnimationListener(listener);
                }
                // applyOffsetProgress may have hidden the header, so it is shown again before it
                // slides into place.
                if (headerView.getVisibility() != View.VISIBLE) {
                    headerView.setVisibility(View.VISIBLE);
                }
                headerView.clearAnimation();
                headerView.startAnimation(refreshPositionAnim2);
            }
        } else {
            refreshing = false;
            // no refresh, just animate back to the start position
            animateToStart(currentTargetOffsetTop, null);
        }
    }

    /**
     * Positions the header for a pull of overScrollTop pixels. Up to refreshTriggerDistance the
     * header follows the pull one to one; beyond it the extra distance is damped.
     */
    public final void moveSpinner(float overScrollTop) {
        float originalDragPercent = overScrollTop / refreshTriggerDistance;

        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
        float extraOS = Math.abs(overScrollTop) - refreshTriggerDistance;
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, maxDragDistance * 2) / maxDragDistance);
        // With refreshTriggerDistance = maxDragDistance = 200 and overScrollTop 300: extraOS is
        // 100, the slingshot fraction is 0.5, tensionPercent is (0.125 - 0.015625) * 2 = 0.21875
        // and extraMove is 400 * 0.21875 = 87.5.
        float tensionPercent = (float) (tensionSlingshotPercent / 4 - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        float extraMove = maxDragDistance * 2 * tensionPercent;

        // Continuing the example with originalOffsetTop -150, targetPos is (int)(200 + 87.5) - 150
        // = 137. The slingshot fraction is capped at 2, so extraMove never exceeds
        // maxDragDistance.
        int targetPos = (int) (maxDragDistance * dragPercent + extraMove) + originalOffsetTop;

        originalDragPercent = overScrollTop / refreshTriggerDistance;
        // The release text is shown only at the moment the pull first reaches the trigger, not on
        // every move beyond it.
        if (originalDragPercent >= 1f && lastDragProgress < 1f) {
            headerViewHolder.setText(releaseTextRes);
        }
        lastDragProgress = originalDragPercent;

        // The header's progress indicator is capped at 1 even when the pull goes past the trigger.
        float value = Math.min(1.0f, originalDragPercent);
        setAnimationProgress(value);

        int targetTop = targetPos - currentTargetOffsetTop;
        setHeaderOffsetTopAndBottom(targetTop);
    }

    /**
     * A supplied callback decides alone. Otherwise the layout counts as scrollable up if either
     * the found scroll target or the content child can still scroll toward its top.
     */
    public boolean canChildScrollUp() {
        if (childScrollUpCallback != null) {
            return childScrollUpCallback.canChildScrollUp(this, scrollTarget);
        }
        if (scrollTarget == null) {
            return scrollableChild != null && scrollableChild.canScrollVertically(-1);
        } else if (scrollTarget.canScrollVertically(-1)) {
            return true;
        } else if (scrollableChild == null) {
            return false;
        } else {
            return scrollableChild.canScrollVertically(-1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //动画过程拦截Touch事件
        if (isAnimating) {
            return true;
        }
        ensureTargets();
        final int action = ev.getActionMasked();

        if (!isEnabled() || canChildScrollUp() || refreshing || nestedScrollInProgress) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts from the resting position, except while pendingReset is
                // set.
                if (pendingReset == null) {
                    setHeaderOffsetTopAndBottom(originalOffsetTop - headerView.getTop());
                }

                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;

                // A pointer index of -1 means the pointer is not in this event, so the gesture is
                // not intercepted.
                final int initDownPointerIndex = ev.findPointerIndex(activePointerId);
                if (initDownPointerIndex < 0) {
                    return false;
                }
                initialDownY = ev.getY(initDownPointerIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = ev.getY(pointerIndex);
                // startDragging sets isBeingDragged once the finger has moved far enough down;
                // that value is what is returned below.
                startDragging(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }

        // Returning true takes the gesture away from the content, so the following events go to
        // onTouchEvent.
        return isBeingDragged;
    }

    /**
     * Begins a drag only when the finger is more than touchSlop below initialDownY and no
     * pendingReset is set. Upward movement never starts a drag.
     */
    public final void startDragging(float y) {
        final float yDiff = y - initialDownY;

        if (pendingReset != null)
            return;
        if (yDiff > touchSlop && !isBeingDragged) {
            isBeingDragged = true;
        }
    }

    /**
     * If the lifted finger was the active one, the other of the first two pointers takes over.
     * Only indexes 0 and 1 are considered.
     */
    public final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The content fills the padded area, while the header spans the full width at
        // currentTargetOffsetTop, independent of padding.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (scrollableChild == null) {
            ensureTargets();
        }
        if (scrollableChild == null) {
            return;
        }
        final View child = scrollableChild;
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

        int headerViewTop = currentTargetOffsetTop;
        int headerViewBottom = headerViewTop + headerView.getMeasuredHeight();
        headerView.layout(0, headerViewTop, width, headerViewBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scrollableChild == null) {
            ensureTargets();
        }
        if (scrollableChild == null) {
            return;
        }
        scrollableChild.measure(
                MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.EXACTLY));

        int widthMeasure = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        headerView.measure(widthMeasure, heightMeasure);
        // Recomputed on every measure, so getChildDrawingOrder follows the header if children are
        // added or removed.
        headerChildIndex = -1;
        // Get the index of the header view.
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == headerView) {
                headerChildIndex = index;
                break;
            }
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are not used here and pass straight to this view's own nested-scrolling parent.
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedScroll(@NonNull final View target, final int dxConsumed, final int dyConsumed,
                               final int dxUnconsumed, final int dyUnconsumed) {
        // The outer parent gets the first chance at the unconsumed distance; how far it moved this
        // view in the window is added back below.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                parentOffsetInWindow);

        // A negative dy means the child tried to scroll past its top. For example, dyUnconsumed
        // -30 with no parent movement adds 30 to totalUnconsumed. Unlike touch drags, this
        // distance is not halved.
        final int dy = dyUnconsumed + parentOffsetInWindow[1];
        if (dy < 0 && !canChildScrollUp()) {
            if (headerView.getVisibility() != View.VISIBLE) {
                headerView.setVisibility(View.VISIBLE);
            }
            totalUnconsumed += Math.abs(dy);
            moveSpinner(totalUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        // Reset at the start of each nested scroll so that an earlier scroll's pull does not carry
        // over.
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
        totalUnconsumed = 0;
        nestedScrollInProgress = true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls, and only while the view is enabled, idle and has
        // no pending reset.
        return isEnabled() && pendingReset == null && !refreshing
                && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull final View target) {

        nestedScrollingParentHelper.onStopNestedScroll(target);
        nestedScrollInProgress = false;
        // A header pulled by nested scrolling is settled exactly as a touch release would settle
        // it.
        if (totalUnconsumed > 0) {
            finishSpinner(totalUnconsumed);
            totalUnconsumed = 0;
        }
        stopNestedScroll();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling back up first shrinks the pull. With totalUnconsumed 30 and dy 50, consumed[1]
        // becomes 50 - 30 = 20 and the pull drops to 0; with dy 10 the pull drops to 20 and all 10
        // are consumed.
        if (dy > 0 && totalUnconsumed > 0) {
            if (dy > totalUnconsumed) {
                consumed[1] = dy - (int) totalUnconsumed;
                totalUnconsumed = 0;
            } else {
                totalUnconsumed -= dy;
                consumed[1] = dy;
            }
            moveSpinner(totalUnconsumed);
        }
        final int[] parentConsumed = parentScrollConsumed;
        // Whatever this view did not consume is offered to its own parent, and the parent's share
        // is added to consumed.
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //动画过程拦截Touch事件
        if (isAnimating) {
            return true;
        }
        final int action = event.getActionMasked();
        int pointerIndex;

        if (!isEnabled() || canChildScrollUp() || refreshing || nestedScrollInProgress) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = event.getY(pointerIndex);
                startDragging(y);
                if (isBeingDragged) {
                    // Only half the finger travel counts as pull; for example, a 240 px move below
                    // the down point gives overScrollTop 120.
                    final float overScrollTop = (y - initialDownY) * 0.5f;
                    if (overScrollTop > 0) {
                        if (headerView.getVisibility() != View.VISIBLE) {
                            headerView.setVisibility(View.VISIBLE);
                        }
                        moveSpinner(overScrollTop);
                    } else {
                        // Once the finger moves back above its starting point, the layout stops
                        // handling the event.
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerIndex = event.getActionIndex();
                if (pointerIndex < 0) {
                    return false;
                }
                // A new finger becomes the active pointer for later moves.
                activePointerId = event.getPointerId(pointerIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            // Release with a drag in progress hands the final pull to finishSpinner. The pointer
            // is cleared either way, and false is returned for UP.
            case MotionEvent.ACTION_UP: {
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                if (isBeingDragged) {
                    final float y = event.getY(pointerIndex);
                    final float overScrollTop = (y - initialDownY) * 0.5f;
                    isBeingDragged = false;
                    finishSpinner(overScrollTop);
                }
                activePointerId = INVALID_POINTER;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                return false;
        }

        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // While the scroll target has nested scrolling disabled, children cannot stop this layout
        // from intercepting, so the pull gesture still works.
        if (scrollTarget != null && !scrollTarget.isNestedScrollingEnabled()) {
            // ignored while the scroll target has nested scrolling disabled
        } else {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    /**
     * The first non-header child becomes scrollableChild and keeps that role permanently.
     * scrollTarget is overwritten for every child, so the search result for the last child, which
     * may be null, is the one that remains.
     */
    public final void ensureTargets() {
        for (int index = 0; index < getChildCount(); index++) {
            View moveView = getChildAt(index);
            if (scrollableChild == null && !moveView.equals(headerView)) {
                scrollableChild = moveView;
            }
            scrollTarget = findScrollableView(moveView);
        }
    }

    @Nullable
    public final View findScrollableView(View view) {
        if (view instanceof AdapterView) {
            return view;
        } else if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof PrimaryViewPagerAdapter) {
                if (((ViewPager) view).getAdapter() instanceof PrimaryViewPagerAdapter) {
                    PrimaryViewPagerAdapter adapter = (PrimaryViewPagerAdapter) ((ViewPager) view).getAdapter();
                    View primaryView = adapter.getPrimaryView();
                    if (primaryView != null) {
                        return findScrollableView(primaryView);
                    } else {
                        ViewGroup viewGroup = (ViewGroup) view;
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View target = findScrollableView(viewGroup.getChildAt(i));
                            if (target != null) {
                                return target;
                            }
                        }
                    }
                }
                // A pager holding a PrimaryViewPagerAdapter with no match ends the search here
                // with null.
                return null;
            } else {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View target = findScrollableView(viewGroup.getChildAt(i));
                    if (target != null) {
                        return target;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingChildHelper.isNestedScrollingEnabled();
    }


    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public void setHeaderOffsetTopAndBottom(int offset) {
        // The header is moved by a delta. Its new bottom then sets the content translation, so
        // without overlapRefresh the content stays directly below the header.
        ViewCompat.offsetTopAndBottom(headerView, offset);
        if (scrollableChild != null) {
            if (!overlapRefresh) {
                scrollableChild.setTranslationY(headerView.getBottom());
            }
        }
        currentTargetOffsetTop = headerView.getTop();

        if (refreshStatusListener != null) {
            // Reports the header top minus a positive status-bar height, along with headerHeight;
            // for example, top 40 with status bar 60 gives -20.
            refreshStatusListener.onRefreshStatus(statusBarHeight > 0 ? currentTargetOffsetTop - statusBarHeight : currentTargetOffsetTop, headerHeight);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshPositionAnim) {
        this.refreshPositionAnim = refreshPositionAnim;
    }

    public void setOnRefreshStatusListener(OnRefreshStatusListener refreshStatusListener) {
        this.refreshStatusListener = refreshStatusListener;
    }

    public void setOnChildScrollUpCallback(@Nullable OnChildScrollUpCallback callback) {
        childScrollUpCallback = callback;
    }

    public void setMinKeepTime(long minKeepTime) {
        this.minKeepTime = minKeepTime;
    }

    public void setOverlapRefresh(boolean overlapRefresh) {
        this.overlapRefresh = overlapRefresh;
    }

    /**
     * Only the fields change; the header is moved on the next layout or offset. For example,
     * headerHeight 150 and a status bar of 60 give a resting top of -90.
     */
    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        originalOffsetTop = currentTargetOffsetTop = -headerHeight + statusBarHeight;
    }


    /**
     * Lets callers decide whether the content can still scroll up, in which case a pull does not
     * start.
     */
    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child);
    }

    /**
     * Receives the header top after each move, adjusted for the status bar, together with the
     * header height.
     */
    public interface OnRefreshStatusListener {
        void onRefreshStatus(int statusBarRefreshHeight, int headerHeight);
    }

    /**
     * Called after a release-triggered refresh animation ends with the layout still refreshing.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
