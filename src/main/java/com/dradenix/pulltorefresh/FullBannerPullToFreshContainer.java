/*
 * Wraps a content child with a pull-down refresh header. init inflates the header, tags it
 * "mRefreshView" and adds it at index 0; the last child without that tag is treated as content.
 * onInterceptTouchEvent takes a downward drag only when the content is at its top, and
 * onTouchEvent then turns finger movement into pullOffset and one of the STATE_ values.
 * updateHeaderPosition runs after each change and on every ScrollRunnable frame, moving the
 * content to pullOffset and fading the header in with the pull. Releasing past the header height
 * starts a refresh, calls the listener and settles the content at the header height; any other
 * release scrolls it back to zero.
 */
package com.dradenix.pulltorefresh;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

import app.share.util.AppUtils;
import app.log.LogReporter;
import app.share.refresh.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.Random;

public class FullBannerPullToFreshContainer extends RelativeLayout {
    public TextView headerText;
    /**
     * Natural height of the header, measured in init. Pulls shorter than this are STATE_PULL and
     * longer ones STATE_RELEASE, and a running refresh settles the content at this offset.
     */
    public int headViewHeight = 0;
    /**
     * Upper bound for pullOffset in onTouchEvent, computed once in init from the banner top margin
     * and status bar height.
     */
    public int maxPullOffset = 0;
    /**
     * Y position at which onLayout places the header; it stays fixed while the content moves
     * beneath it.
     */
    public int refreshViewTop = 0;
    /**
     * Holds one of the STATE_ constants declared near the end of the class.
     */
    public int refreshState = 0;
    /**
     * Lets the header measurement in init run once; init clears it afterwards.
     */
    public boolean needMeasure = true;
    /**
     * Set once a drag has been taken over; while true, onInterceptTouchEvent keeps intercepting so
     * the content gets no further moves. ACTION_UP and ACTION_CANCEL clear it.
     */
    public boolean isDragging = false;
    public int refreshTextId = R.string.loading;
    public OnFlingListener flingListener;
    public OnRefreshListener refreshListener;
    /**
     * Current downward offset of the content's top edge in pixels; zero means the header is fully
     * hidden.
     */
    public int pullOffset;
    public View refreshView;
    public ScrollRunnable scroller;
    public int touchSlop = 0;
    /**
     * Alpha last applied by updateAlpha, used to skip repeated work for an unchanged value.
     */
    public float lastAlpha = 0;
    public boolean showHeaderText = true;
    /**
     * Static, so a date set here is shared by every instance and shown in the pull text after the
     * updated label.
     */
    public static String updateDate = null;
    public int topMargin;
    /**
     * Y of the previous touch event; both touch handlers measure drag distances from it.
     */
    public float lastTouchY;
    /**
     * Whichever of sunView or cloudView getProgressView picked for the current gesture.
     * updateHeaderPosition in the running state expects an earlier ACTION_DOWN to have set it.
     */
    public View progressView;
    public SunLoadImageView sunView;
    public CloudLoadImageView cloudView;
    public OnScrollListener scrollListener;

    /**
     * Animates pullOffset toward a target by running a Scroller along the x axis and applying each
     * frame's change in x to pullOffset.
     */
    public class ScrollRunnable implements Runnable {
        public final Scroller flinger;
        public int lastScrollX;

        ScrollRunnable() {
            flinger = new Scroller(getContext());
        }

        /**
         * Cancels any pending frame, then scrolls x from 0 to -distance so pullOffset ends up
         * lowered by distance. Passing pullOffset returns it to 0, passing pullOffset -
         * headViewHeight leaves it at headViewHeight, and a negative distance raises it instead.
         */
        public void startScroll(int distance, int duration) {
            FullBannerPullToFreshContainer.this.removeCallbacks(this);
            this.lastScrollX = 0;
            this.flinger.startScroll(0, 0, -distance, 0, duration);
            FullBannerPullToFreshContainer.this.post(this);
        }

        @Override
        public void run() {
            if (this.flinger.computeScrollOffset()) {
                int currX = this.flinger.getCurrX();
                // Subtracts the change in x since the last frame. E.g. with distance 120, a frame
                // at currX -30 after lastScrollX 0 lowers pullOffset by 30, and the whole scroll
                // lowers it by 120.
                pullOffset -= this.lastScrollX - currX;
                this.lastScrollX = currX;
                // Reposts itself only while the Scroller is still running.
                FullBannerPullToFreshContainer.this.post(this);
            }

            // The listener and header update also run on the last call, after the Scroller has
            // finished, so the end position is applied.
            if (flingListener != null)
                flingListener.onFling();

            updateHeaderPosition();
        }
    }

    public interface OnFlingListener {
        abstract void onFling();
    }

    public FullBannerPullToFreshContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FullBannerPullToFreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        Context c = DeviceTool.appContext;
        // Banner top margin dimension plus the status bar height.
        topMargin = (int) getResources().getDimension(R.dimen.full_banner_margintop) + DeviceTool.getStatusBarHeight();

        float banerheight = getResources().getDimension(R.dimen.city_liveview_pic_height);
        float titleheight = getResources().getDimension(R.dimen.title_bar_height);
        int margin = Math.abs(topMargin);

        refreshView = LayoutInflater.from(getContext()).inflate(R.layout.top_refresh_header, null);
        // Adds 5 dp of padding above and below the header, converted with the device density.
        refreshView.setPadding(0, (int) (5 * DeviceTool.getDensity()), 0, (int) (5 * DeviceTool.getDensity()));
        headerText = refreshView.findViewById(R.id.pull_to_refresh_text);
        Resources resources = getResources();
        headerText.setTextColor(resources.getColor(android.R.color.white));

        // Switches the sun indicator to white and drops its current bitmap before reloading it.
        sunView = refreshView.findViewById(R.id.pull_to_refresh_sun1);
        sunView.whiteSun = true;
        AppUtils.recycleBitmap(sunView.sunBitmap);
        sunView.sunBitmap = null;
        sunView.loadBitmap();

        // The cloud view's constructor already decoded its blue bitmaps. Recycling and nulling
        // them makes loadBitmaps decode the white ones, since it only decodes into a null or
        // recycled field.
        cloudView = refreshView.findViewById(R.id.pull_to_refresh_cloud1);
        cloudView.whiteTheme = true;
        AppUtils.recycleBitmap(cloudView.borderBitmap);
        AppUtils.recycleBitmap(cloudView.centerBitmap);
        cloudView.borderBitmap = null;
        cloudView.centerBitmap = null;
        cloudView.loadBitmaps();

        // Measures the header before it is laid out, so headViewHeight and the offsets below are
        // known from construction on.
        if (needMeasure) {
            View child = refreshView;
            ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
            int lpHeight = p.height;
            int childHeightSpec;
            // A fixed layout height is measured exactly; otherwise an unspecified height lets the
            // header report the natural height of its content.
            if (lpHeight > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            headViewHeight = refreshView.getMeasuredHeight();

            int statusHeight = DeviceTool.getStatusBarHeight();

            // When the helper reports no status bar height, the framework's internal
            // status_bar_height dimension is read by reflection. On any failure the error is
            // logged and statusHeight stays 0.
            if (statusHeight == 0) {
                // fall back to the system dimension via reflection
                try {
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object obj = dimenClass.newInstance();
                    Field field = dimenClass.getField("status_bar_height");
                    int statusBarHeight = Integer.parseInt(field.get(obj).toString());
                    statusHeight = getResources().getDimensionPixelSize(statusBarHeight);
                } catch (Exception e) {
                    LogReporter.errorWithStack("PullToFreshContainer", e);
                }
            }
            // Uses the status bar height from DeviceTool; e.g. a margin dimension of -200 px and a
            // 60 px status bar give maxPullOffset 140.
            maxPullOffset = Math.abs((int) getResources().getDimension(R.dimen.full_banner_margintop) + DeviceTool.getStatusBarHeight());
            // Continuing the example, a 120 px title bar and a statusHeight of 60 give
            // refreshViewTop 140 + 120 + 60 = 320.
            refreshViewTop = (int) (maxPullOffset + getResources().getDimension(R.dimen.title_bar_height)) + statusHeight;
            needMeasure = false;
        }
        // The header goes in at index 0 with this tag; every other method tells header from
        // content by the tag alone.
        addView(refreshView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshView.setTag("mRefreshView");

        scroller = new ScrollRunnable();
        // Smallest movement that onInterceptTouchEvent treats as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowHeaderText(boolean showHeaderText) {
        this.showHeaderText = showHeaderText;
    }

    /**
     * Checks recursively that a view and all its descendants are scrolled to the top. It returns
     * false for any child with a nonzero scrollY, an AdapterView not showing item 0 flush with its
     * top, or a descendant that fails the same check. A plain View passes when its scrollY is 0,
     * and a ViewGroup with no children passes.
     */
    public final boolean isViewAtTop(View view) {
        if ((view instanceof ViewGroup)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getScrollY() != 0) {
                    return false;
                }
                if ((child instanceof AdapterView)) {
                    AdapterView adapterView = (AdapterView) child;
                    if (adapterView.getFirstVisiblePosition() != 0) {
                        return false;
                    }
                    if ((adapterView.getChildCount() > 0)
                            && (adapterView.getChildAt(0).getTop() != 0)) {
                        return false;
                    }

                }

                if (!(isViewAtTop(child)))
                    return false;
            }
        } else {
            return view.getScrollY() == 0;
        }

        return true;
    }

    /**
     * Applies pullOffset and refreshState to the views; runs after every touch change and on each
     * ScrollRunnable frame.
     */
    public void updateHeaderPosition() {

        // The scroll listener gets the offset before anything else, even when no header is found.
        if (scrollListener != null) {
            scrollListener.onScroll(pullOffset);
        }

        View contentView = null;
        View headerView = null;
        // The last child without the header tag becomes the content view.
        for (int n = 0; n < getChildCount(); n++) {
            if ((getChildAt(n) != null) && ("mRefreshView".equals(getChildAt(n).getTag()))) {
                headerView = getChildAt(n);
            } else {
                contentView = getChildAt(n);
            }
        }
        if (headerView == null) {
            return;
        }
        switch (refreshState) {
            case STATE_HIDE:
                // The header is hidden only once the scroll back has brought pullOffset to 0, so
                // it stays visible while the content is still moving up.
                if ((pullOffset == 0) && (headerView.getVisibility() == View.VISIBLE)) {
                    headerView.setVisibility(View.GONE);
                    updateAlpha(0, true);
                }
                break;
            case STATE_PULL:
            case STATE_RELEASE:
                headerView.setVisibility(View.VISIBLE);
                if (showHeaderText) {
                    // The pull text shows the stored update date when there is one, and the
                    // release prompt appears once the pull passes the header height.
                    if (refreshState == STATE_PULL) {
                        if (updateDate != null)
                            headerText
                                    .setText(getResources().getString(
                                            R.string.updated)
                                            + updateDate);
                        else
                            headerText
                                    .setText(R.string.refresh_pull_down);
                    } else {
                        headerText
                                .setText(R.string.life_release_refresh);
                    }
                }

                if (!showHeaderText) {
                    sunView.setVisibility(View.GONE);
                    cloudView.setVisibility(View.GONE);
                }
                // Fades the header in with the pull; e.g. pullOffset 60 over a 120 px header gives
                // 0.5, and updateAlpha caps values above 1.
                updateAlpha(pullOffset / (float) headViewHeight, true);
                break;
            case STATE_RUNNING:
                headerView.setVisibility(View.VISIBLE);
                // Relies on progressView having been chosen by an earlier ACTION_DOWN.
                progressView.setVisibility(View.VISIBLE);
                headerText.setText(refreshTextId);
                updateAlpha(1, false);
                break;
        }

        if (refreshState != STATE_HIDE) {
            if (contentView != null) {
                // Moves the content by its distance from pullOffset, so its top equals pullOffset
                // without a layout pass. Once hidden, requestLayout lets onLayout place it
                // instead.
                contentView.offsetTopAndBottom(pullOffset - contentView.getTop());
            }
        } else if (contentView != null) {
            contentView.requestLayout();
        }
        invalidate();
    }

    /**
     * Applies one alpha to the header text, its background and both indicators' paints, converted
     * to the 0 to 255 range; e.g. 0.5 gives 127.
     */
    public void updateAlpha(float alpha, boolean isInvalidate) {

        if (lastAlpha == alpha) {
            return;
        }

        // Values above 1, from pulls past the header height, are clamped, and lastAlpha stores the
        // clamped value.
        alpha = Math.min(alpha, 1);
        lastAlpha = alpha;

        int alphaValue = ((int) (alpha * 255));

        if (headerText.getBackground() != null) {
            headerText.getBackground().setAlpha(alphaValue);
        }
        headerText.setTextColor(headerText.getTextColors().withAlpha(alphaValue));
        if (sunView != null) {
            sunView.paint.setAlpha(alphaValue);
            if (isInvalidate) {
                sunView.invalidate();
            }
        }
        if (cloudView != null) {
            cloudView.borderPaint.setAlpha(alphaValue);
            cloudView.centerPaint.setAlpha(alphaValue);
            if (isInvalidate) {
                cloudView.invalidate();
            }
        }

        // Zero alpha hides the whole header; a nonzero alpha shows it again only outside
        // STATE_HIDE.
        if (alpha == 0) {
            refreshView.setVisibility(View.GONE);
        } else {
            if (refreshState != STATE_HIDE) {
                refreshView.setVisibility(View.VISIBLE);
            }
        }

    }

    public interface OnScrollListener {
        abstract void onScroll(int y);
    }

    public int getHeadViewHeight() {
        return headViewHeight;
    }

    /**
     * Decides whether to take a gesture from the content. Once isDragging is set every later event
     * is intercepted, and from the hidden state a move starts a drag only when the content is at
     * its top.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (isDragging) {
            return isDragging;
        }

        View contentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            if ((getChildAt(i) == null)
                    || (!("mRefreshView".equals(getChildAt(i).getTag())))) {
                contentView = getChildAt(i);
            }
        }
        if (contentView == null) {
            return false;
        }
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (refreshState != STATE_RUNNING) {
                    // Picks a random progress indicator at the start of each gesture, but keeps
                    // the current one while a refresh runs.
                    progressView = getProgressView();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning here skips the update of lastTouchY, so the distance is still measured
                // from the last recorded point, usually the ACTION_DOWN position, until it passes
                // touchSlop.
                if ((int) Math.abs(touchY - lastTouchY) < touchSlop) {
                    return false;
                }
                float top = contentView.getTop();
                // Damps the finger movement by 1.7 and adds it to the content's current top; e.g.
                // top 0 and a 170 px drag give an offset of 100.
                float offset = (touchY - lastTouchY) / 1.7f;
                offset += top;
                if (refreshState == STATE_RUNNING) {
                    return false;
                }

                // From the hidden state a drag starts only if the content cannot scroll further
                // up. This is checked by scrollY, the AdapterView position,
                // RecyclerView.canScrollVertically(-1) and isViewAtTop.
                if (refreshState == STATE_HIDE) {
                    if (contentView.getScrollY() != 0) {
                        return false;
                    }
                    if ((contentView instanceof AdapterView)) {
                        AdapterView adapterView = (AdapterView) contentView;
                        if (adapterView.getFirstVisiblePosition() != 0) {
                            return false;
                        }
                        if ((adapterView.getChildCount() > 0)
                                && (adapterView.getChildAt(0).getTop() != 0)) {
                            return false;
                        }
                    }
                    if (contentView instanceof RecyclerView && contentView.canScrollVertically(-1)) {
                        return false;
                    }
                    if (!(isViewAtTop(contentView))) {
                        return false;
                    }

                }

                // An offset exactly equal to headViewHeight, or at or below zero, leaves the state
                // unchanged and starts no drag.
                if ((offset > 0) && (offset < headViewHeight)) {
                    progressView.setVisibility(View.VISIBLE);
                    refreshState = STATE_PULL;
                    isDragging = true;
                    pullOffset = ((int) offset);
                    updateHeaderPosition();
                } else if (offset > headViewHeight) {
                    progressView.setVisibility(View.VISIBLE);
                    refreshState = STATE_RELEASE;
                    isDragging = true;
                    pullOffset = ((int) offset);
                    updateHeaderPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        lastTouchY = touchY;
        return isDragging;
    }

    /**
     * Places the header full width at refreshViewTop and every other child at pullOffset with the
     * container's full height, so content moved by offsetTopAndBottom keeps its place after a
     * layout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        View child;
        int refreshIndex = 0;
        for (int index = 0; index < childCount; index++) {
            child = getChildAt(index);
            if (child == null) {
                continue;
            }
            if ("mRefreshView".equals(child.getTag())) {
                refreshIndex = index;
                child.layout(0, refreshViewTop, width, refreshViewTop
                        + child.getMeasuredHeight());
            } else {
                child.layout(0, pullOffset, width, pullOffset + height);
            }
        }
        // refreshIndex stays 0 when the header is at index 0 or absent. The child at index 0 is
        // then moved to the end of the drawing order so it draws above the content.
        if (refreshIndex == 0) {
            bringChildToFront(getChildAt(refreshIndex));
        }
    }

    /**
     * Handles the drag once it has been taken over, and always returns true so later events of the
     * gesture arrive here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        View contentView = null;
        for (int n = 0; n < getChildCount(); n++) {
            if ((getChildAt(n) == null)
                    || (!("mRefreshView".equals(getChildAt(n).getTag()))))
                contentView = getChildAt(n);
        }
        float touchY = event.getY();
        if (contentView == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Picks a new indicator and takes the gesture at once; returning true is what
                // keeps the MOVE and UP events coming.
                progressView = getProgressView();
                progressView.setVisibility(View.VISIBLE);
                isDragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                float top = contentView.getTop();
                // lastTouchY is updated on every event and top already includes the earlier
                // offset, so each move adds its own distance damped by 2.5. E.g. top 40 and a 100
                // px move give 80, capped at maxPullOffset.
                pullOffset = (int) ((touchY - lastTouchY) / 2.5f + top);
                pullOffset = Math.min(pullOffset, maxPullOffset);
                if (refreshState != STATE_RUNNING) {
                    if ((pullOffset > 0) && (pullOffset < headViewHeight)) {
                        refreshState = STATE_PULL;
                    } else if (pullOffset >= headViewHeight) {
                        refreshState = STATE_RELEASE;
                    } else {
                        // A pull pushed back to zero or above its start resets the offset to 0 and
                        // hides the header.
                        pullOffset = 0;
                        refreshState = STATE_HIDE;
                    }
                } else {
                    // A pull past the header while running keeps the running state, so release
                    // does not refresh again.
                    if ((pullOffset > 0) && (pullOffset < headViewHeight)) {
                        refreshState = STATE_PULL;
                    } else if (pullOffset < headViewHeight) {
                        pullOffset = 0;
                        refreshState = STATE_HIDE;
                    }
                }

                updateHeaderPosition();
                break;
            case MotionEvent.ACTION_UP:
                // A refresh starts only on a release in STATE_RELEASE with the content still
                // pulled down. The state turns to running, the content settles at headViewHeight
                // over 600 ms, the indicator starts animating and the listener is called.
                if ((contentView.getTop() > 0)
                        && (refreshState == STATE_RELEASE)) {
                    refreshState = STATE_RUNNING;
                    scroller.startScroll(pullOffset - headViewHeight, 600);
                    // The Animation argument is null; CloudLoadImageView ignores it and only sets
                    // its own animating flag.
                    progressView.startAnimation(null);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (refreshState != STATE_RUNNING) {
                    scroller.startScroll(pullOffset, 600);
                    if (progressView != null) {
                        progressView.clearAnimation();
                    }
                    refreshState = STATE_HIDE;
                } else {
                    scroller.startScroll(pullOffset - headViewHeight, 600);
                }

                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel follows the same rules as release but never starts a refresh.
                if (refreshState == STATE_RUNNING) {
                    scroller.startScroll(pullOffset - headViewHeight, 600);
                } else {
                    scroller.startScroll(pullOffset, 600);
                    if (progressView != null) {
                        progressView.clearAnimation();
                    }
                    refreshState = STATE_HIDE;
                }

                isDragging = false;
                break;
        }

        lastTouchY = touchY;
        return true;
    }

    /**
     * Values of refreshState: hidden, pulled less than the header height, pulled past it so a
     * release refreshes, and refreshing.
     */
    public static final int STATE_HIDE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_RUNNING = 3;

    public void setOnFlingListener(OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Replaces the height measured in init; updateHeaderPosition divides pullOffset by this value.
     */
    public void setHeadViewHeight(int headViewHeight) {
        this.headViewHeight = headViewHeight;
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
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    /**
     * Replaces the header position computed in init; it takes effect at the next onLayout.
     */
    public void setRefreshViewTop(final int refreshViewTop) {
        this.refreshViewTop = refreshViewTop;
    }

    /**
     * Hides both indicators and returns one of them with equal chance; the caller makes the chosen
     * one visible.
     */
    private View getProgressView() {
        sunView.setVisibility(View.GONE);
        cloudView.setVisibility(View.GONE);
        Random random = new Random();
        int result = random.nextInt(2);
        switch (result) {
            case 0:
                return sunView;
            case 1:
                return cloudView;
        }

        return sunView;
    }

    /**
     * A null date is ignored, so an earlier stored date stays in use.
     */
    private void setUpdateDate(String updateDate) {
        if (updateDate == null) {
            return;
        }
        FullBannerPullToFreshContainer.updateDate = updateDate;
    }

    /**
     * String resource shown in the header while a refresh runs.
     */
    public void setRefreshTextID(int value) {
        this.refreshTextId = value;
    }
}
