/*
 * Implements pull-down-to-refresh as a FrameLayout: a header inflated at construction becomes
 * child 0 and the content becomes child 1, and both are shifted down by the shared offset field.
 * onInterceptTouchEvent starts a drag only when the content is at its top. onTouchEvent then turns
 * finger movement into offset at 1/1.7 of the distance and sets status: 0 at rest, 1 pulled less
 * than the header height, 2 pulled beyond it, 3 refreshing. Releasing in status 2 enters status 3,
 * calls the refresh listener and settles at exactly the header height; other releases settle at
 * zero. AutoScroller animates offset frame by frame, and each frame calls updateHeader to move
 * both children.
 */
package com.dradenix.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

import app.share.refresh.OnRefreshListener;
import app.share.refresh.RefreshParent;

public class PullToFreshContainer extends FrameLayout {
    /**
     * Measured once in initView and assigned nowhere else; it is the threshold between status 1
     * and 2 and the offset the header rests at while refreshing.
     */
    public int headerHeight = 0;
    /**
     * Pixels the content is pushed down; onLayout and updateHeader put the header's bottom edge
     * here.
     */
    public int offset;
    public int status = 0;
    public boolean needMeasure = true;
    /**
     * Y of the last recorded event; onTouchEvent updates it on every event, so each move adds only
     * the distance since the previous event.
     */
    public float touchStartY;
    public boolean dragging = false;
    public OnRefreshListener refreshListener;
    public int refreshTextId = R.string.loading;
    /**
     * Static, so every container in the process shows the same last-update text.
     */
    public static String updateDate;
    public int touchSlop = 0;
    public TextView infoView;
    public boolean showHeaderText = true;
    public AutoScroller autoScroller;
    public CloudLoadImageView cloudView;
    public SunLoadImageView sunView;
    public LottieAnimationView lottieView;
    public RefreshParent parentContainer;
    public View refreshHeader;
    /**
     * When true, getProgressView returns null, updateHeader clears the text and a release never
     * reaches the refresh branch.
     */
    public boolean cancelPullToRefresh = false;
    public boolean canScroll = true;
    public boolean feedDetail = false;
    public String pullText;

    public PullToFreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToFreshContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Callers assign the result to lottieView, so once pull-to-refresh is cancelled the animation
     * calls are skipped on a null reference.
     */
    private LottieAnimationView getProgressView() {
        if (!cancelPullToRefresh) {
            return (LottieAnimationView) refreshHeader.findViewById(R.id.pull_to_refresh_lottie);
        } else {
            return null;
        }
    }

    private void setUpdateDate(String date) {
        if (date == null) {
            return;
        }
        updateDate = date;
    }

    /**
     * Looks for the nearest RefreshParent ancestor and caches it; if none is found the search runs
     * again on every call. Both canScroll and the ancestor's isPullEnabled must allow pulling.
     */
    public final boolean canPull() {
        if (parentContainer == null) {
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof RefreshParent) {
                    parentContainer = (RefreshParent) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }
        if (parentContainer != null) {
            return canScroll && parentContainer.isPullEnabled();
        }
        return canScroll;

    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    public final void initView(Context context) {
        // Inflated with a null root, so the header has no layout params and the defaults built
        // below are used to measure it.
        refreshHeader = LayoutInflater.from(getContext()).inflate(R.layout.view_pull_to_refresh_header, null);
        infoView = refreshHeader.findViewById(R.id.pull_to_refresh_text);
        sunView = refreshHeader.findViewById(R.id.pull_to_refresh_sun);
        cloudView = refreshHeader.findViewById(R.id.pull_to_refresh_cloud);
        lottieView = refreshHeader.findViewById(R.id.pull_to_refresh_lottie);
        if (needMeasure) {
            // 测量头部高度
            View headerView = refreshHeader;
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A parent spec of 0 is UNSPECIFIED with size 0, so the header is measured with no
            // width limit; this happens before the container has a size of its own.
            int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
            int lpHeight = params.height;
            int headerHeightSpec;
            if (lpHeight > 0) {
                headerHeightSpec = View.MeasureSpec.makeMeasureSpec(
                        lpHeight, View.MeasureSpec.EXACTLY);
            } else {
                // With WRAP_CONTENT the height is unconstrained, so headerHeight becomes the
                // header's natural height.
                headerHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            headerView.measure(widthMeasureSpec, headerHeightSpec);
            headerHeight = refreshHeader.getMeasuredHeight();
            needMeasure = false;
        }
        // The header is added during construction, before any XML children, so it takes index 0
        // and the content later lands at index 1.
        addView(refreshHeader, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        autoScroller = new AutoScroller();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();


    }


    /**
     * Recursive check: a plain view is at top when scrollY is 0. A ViewGroup is at top only if
     * each child passes, and an empty one counts as at top. The first RecyclerView found decides
     * the result immediately, so siblings after it are not checked.
     */
    public final boolean isViewAtTop(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (child.getScrollY() != 0) {
                    return false;
                }
                if (child instanceof AdapterView) {
                    AdapterView adapterView = (AdapterView) child;
                    if (adapterView.getFirstVisiblePosition() != 0) {
                        return false;
                    }

                    //这里是重要的部分
                    if (adapterView.getChildCount() > 0) {
                        // The first row counts as at top when its top is 0 or equals a nonzero top
                        // padding; for example, paddingTop 12 with first row top 12 passes, and
                        // top 5 fails.
                        int top = adapterView.getChildAt(0).getTop();
                        if (top != 0) {
                            if (adapterView.getPaddingTop() != 0) {
                                if (top != adapterView.getPaddingTop()) {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }

                }
                if (child instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) child;
                    int count1 = rv.getChildCount();
                    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                    // In feed-detail mode the first item must be completely visible, so a partly
                    // shown first item blocks the pull.
                    if (feedDetail && layoutManager instanceof LinearLayoutManager) {
                        if (((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() != 0) {
                            return false;
                        }
                    }
                    // An empty RecyclerView counts as at top.
                    if (count1 < 1) {
                        return true;
                    }
                    View child0 = rv.getChildAt(0);
                    if (rv.getChildAdapterPosition(child0) > 0) {
                        return false;
                    }
                    if (!isViewAtTop(child0)) {
                        return false;
                    }
                    // A negative top means the first item is partly scrolled off.
                    if (child0.getTop() < 0) {
                        return false;
                    }
                    return true;
                }
                if (!isViewAtTop(child)) {
                    return false;
                }
            }
            return true;
        }
        return view.getScrollY() == 0;
    }

    public void updateHeader() {
        View header = getChildAt(0);
        View child = getChildAt(1);
        if (header == null) {
            return;
        }
        // The header is hidden only once offset is back to 0, so it stays visible while scrolling
        // back.
        if (status == 0) {
            if (offset == 0) {
                if (header.getVisibility() == View.VISIBLE) {
                    header.setVisibility(View.INVISIBLE);
                }
            }
        } else if (status == 1 || status == 2) {
            header.setVisibility(View.VISIBLE);
            if (!cancelPullToRefresh) {
                if (showHeaderText) {
                    if (status == 1) {
                        // Without custom pull text, the header shows the last update date if one
                        // is set, otherwise the default prompt.
                        if (TextUtils.isEmpty(pullText)) {
                            if (updateDate != null) {
                                infoView.setText(DeviceTool.getResString(R.string.updated) + updateDate);
                            } else {
                                infoView.setText(R.string.refresh_pull_down);
                            }
                        } else {
                            infoView.setText(pullText);
                        }
                    } else {
                        infoView.setText(R.string.life_release_refresh);
                    }
                }


                // With header text turned off, the sun, cloud and Lottie graphics are hidden as
                // well.
                if (!showHeaderText) {
                    sunView.setVisibility(View.GONE);
                    cloudView.setVisibility(View.GONE);
                    lottieView.setVisibility(View.GONE);
                }
            } else {
                infoView.setText("");
            }
        } else if (status == 3) {
            header.setVisibility(View.VISIBLE);
            if (lottieView != null) {
                lottieView.setVisibility(View.VISIBLE);
            }
            infoView.setText(refreshTextId);
        }
        if (header.getVisibility() == View.VISIBLE) {
            // Moves by a delta instead of relaying out: with offset 80, headerHeight 120 and the
            // header top at -120, the delta is 80, so the top becomes -40 and the bottom 80, which
            // equals offset.
            header.offsetTopAndBottom(offset - header.getTop() - headerHeight);
            if (child != null) {
                // Moves the content so its top equals offset.
                child.offsetTopAndBottom(offset - child.getTop());
            }
        } else {
            if (child != null) {
                // A hidden header is not moved; a layout pass places the content at offset
                // instead.
                child.requestLayout();
            }
        }
        invalidate();
    }

    public TextView getInfoView() {
        return infoView;
    }

    public View getRefreshHeader() {
        return refreshHeader;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        // Once dragging, the method returns true without further checks, so the whole gesture
        // stays with this container.
        if (!dragging) {
            View child = getChildAt(1);
            float eventY = 0;
            if (child == null) {
                return false;
            }
            eventY = ev.getY();
            final int action = ev.getAction();
            // On each down outside a refresh, the header's Lottie view is fetched again, which
            // picks up a change to cancelPullToRefresh.
            if (action == MotionEvent.ACTION_DOWN && status != 3) {
                lottieView = getProgressView();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // A move within the slop returns before touchStartY is updated, so the slop is
                // measured from the last recorded point, usually the down position.
                if ((int) Math.abs(eventY - touchStartY) < touchSlop) {
                    return false;
                }
                float offsetY = child.getTop();
                // During a refresh the container never intercepts, so the content keeps receiving
                // its own scrolls.
                if (status == 3) {
                    return false;
                }
                if (status == 0) {

                    if (child.getScrollY() != 0) {
                        return false;
                    }
                    if (child instanceof AdapterView) {
                        AdapterView adapterView = (AdapterView) child;
                        if (adapterView.getFirstVisiblePosition() != 0) {
                            return false;
                        }
                        if (adapterView.getChildCount() > 0) {
                            int top = adapterView.getChildAt(0).getTop();
                            // Unlike isViewAtTop, no top padding is allowed here: any nonzero
                            // first row top blocks the pull.
                            if (top != 0) {
                                return false;
                            }
                        }
                    }
                    // canScrollVertically(-1) is true while the list can still scroll upward.
                    if (child instanceof RecyclerView && child.canScrollVertically(-1)) {
                        return false;
                    }
                    if (!isViewAtTop(child)) {
                        return false;
                    }
                }
                // Resistance factor: a 170px move with the content top at 0 gives offsetY 100;
                // with headerHeight 120 that is status 1.
                offsetY = (eventY - touchStartY) / 1.7f + offsetY;
                if (offsetY > 0 && offsetY < headerHeight) {
                    dragging = true;
                    status = 1;
                    offset = (int) offsetY;
                    if (lottieView != null) {
                        lottieView.setVisibility(VISIBLE);
                    }
                    updateHeader();
                    dragging = true;
                } else if (offsetY > headerHeight) {
                    dragging = true;
                    status = 2;
                    offset = (int) offsetY;
                    if (lottieView != null) {
                        lottieView.setVisibility(VISIBLE);
                    }
                    updateHeader();
                }
            }
            touchStartY = eventY;
        }
        // Returning true takes over the stream; from then on onTouchEvent receives the events.
        return dragging;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = getChildAt(0);
        View child = getChildAt(1);
        if (header != null) {
            // The header spans the headerHeight pixels just above offset, so it is fully off
            // screen when offset is 0.
            header.layout(0, -headerHeight + offset, getMeasuredWidth(), offset);
        }
        if (child != null) {
            // The content keeps the container's full height and is pushed down rather than shrunk.
            child.layout(0, offset, getMeasuredWidth(), offset + getMeasuredHeight());
        }
    }

    /**
     * 执行下拉刷新*
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        final int action = event.getAction();
        View child = getChildAt(1);
        float eventY = event.getY();
        if (child == null) {
            return false;
        }
        switch (action) {
            // Reached when no child consumed the down, so the container claims the gesture itself.
            case MotionEvent.ACTION_DOWN:
                lottieView = getProgressView();
                if (lottieView != null) {
                    lottieView.setVisibility(View.VISIBLE);
                }
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The new offset is the content's current top plus the step since the previous
                // event, damped by 1.7.
                float offsetY = child.getTop();
                offsetY = (eventY - touchStartY) / 1.7f + offsetY;
                offset = (int) offsetY;
                // A pull past the header during a refresh keeps status 3, so release does not
                // refresh again. An offset exactly equal to headerHeight keeps the current status.
                if (status == 3) {
                    if (offset > 0 && offset < headerHeight) {
                        status = 1;
                    } else if (offset < headerHeight) {
                        status = 0;
                        offset = 0;
                    }
                } else if (status != 3) {
                    // With headerHeight 120, an offset of 130 gives status 2, and -5 gives status
                    // 0 with offset reset to 0.
                    if (offset > 0 && offset < headerHeight) {
                        status = 1;
                    } else if (offset > headerHeight) {
                        status = 2;
                    } else if (offset != headerHeight) {
                        status = 0;
                        offset = 0;
                    }
                }
                updateHeader();
                break;
            case MotionEvent.ACTION_UP:
                // Forcing status 0 sends a cancelled pull into the scroll-back branch.
                if (cancelPullToRefresh) {
                    status = 0;
                }
                if (child.getTop() > 0 && status == 2) {
                    status = 3;
                    // Scrolls back by the overshoot: an offset of 180 with headerHeight 120 moves
                    // 60, leaving the header fully shown.
                    autoScroller.smoothScrollBy(offset - headerHeight, 600);
                    if (!cancelPullToRefresh) {
                        if (refreshListener != null) {
                            // Called right after the settle animation is posted, before its first
                            // frame runs.
                            refreshListener.onRefresh();
                        }
                    }


                    if (lottieView != null) {
                        lottieView.playAnimation();
                    }
                } else if (status != 3) {
                    // Scrolls the whole offset back to 0.
                    autoScroller.smoothScrollBy(offset, 600);
                    if (lottieView != null) {
                        lottieView.cancelAnimation();
                    }
                    status = 0;
                } else {
                    // Releasing during a refresh settles at the header height again and does not
                    // start another refresh.
                    autoScroller.smoothScrollBy(offset - headerHeight, 600);
                }
                dragging = false;
                break;
            // A cancel settles like a release but never starts a refresh.
            case MotionEvent.ACTION_CANCEL:
                if (status == 3) {
                    autoScroller.smoothScrollBy(offset - headerHeight, 600);
                } else {
                    autoScroller.smoothScrollBy(offset, 600);
                    if (lottieView != null) {
                        lottieView.cancelAnimation();
                    }
                    status = 0;
                }
                dragging = false;
                break;
            default:
                break;
        }
        // Stores this y as the base for the next move.
        touchStartY = eventY;
        return true;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setTextColor(int color) {
        infoView.setTextColor(color);
    }

    public void setShowHeaderText(boolean showHeaderText) {
        this.showHeaderText = showHeaderText;
    }

    public void setCancelPullToRefresh(boolean cancelPullToRefresh) {
        this.cancelPullToRefresh = cancelPullToRefresh;
    }

    public void setRefreshTextID(int refreshTextId) {
        this.refreshTextId = refreshTextId;
    }

    /***
     * 设置下拉时显示的文字，为空时显示更新时间
     */
    public void setPullToRefreshText(String pullText) {
        this.pullText = pullText;
    }

    public void setFeedDetail(boolean feedDetail) {
        this.feedDetail = feedDetail;
    }

    /**
     * Uses Scroller's x coordinate as a one-dimensional counter that drives offset.
     */
    public class AutoScroller implements Runnable {
        public final Scroller scroller;
        public int lastScrollX;

        public AutoScroller() {
            scroller = new Scroller(getContext());
        }

        public void smoothScrollBy(int dx, int duration) {
            // Removing pending callbacks stops a running animation, so only one animation changes
            // offset at a time.
            removeCallbacks(this);
            lastScrollX = 0;
            // currX goes from 0 to -dx, so over the whole animation offset drops by dx; for
            // example, dx = offset ends at 0.
            scroller.startScroll(0, 0, -dx, 0, duration);
            post(this);
        }

        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            if (more) {
                // Applies only the step since the last frame, so touch changes to offset made
                // meanwhile are kept.
                offset -= (lastScrollX - scroller.getCurrX());
                lastScrollX = scroller.getCurrX();
                post(this);
            }
            // Also runs after the last frame, so the header is hidden once offset reaches 0 in
            // status 0.
            updateHeader();
        }
    }
}
