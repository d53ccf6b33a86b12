/*
 * The contract between the pull-to-refresh layout and its header: the layout reads sizes and
 * drives progress, reset and animation through it.
 */
package app.ui.subscriber;

import android.view.View;

/**
 * The header that SwipeRefreshLayout pulls down: its view, text, sizes and loading animation.
 */
public interface RefreshHeader {
    View getHeader();

    void setText(int resId);

    int defaultLoadingHeight();

    float maxDragDistance();

    void setProgress(float progress);

    void reset();

    void startAnimation();
}
