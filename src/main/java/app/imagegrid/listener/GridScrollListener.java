/*
 * Requests the next page of images when the grid stops scrolling with its last item in view. It
 * shares the activity's loading flag, request counter and presenter, and records the item count at
 * which it last paged.
 */
package app.imagegrid.listener;

import android.widget.AbsListView;

import com.dradenix.multiselector.activity.ImageGridActivity;

public class GridScrollListener implements AbsListView.OnScrollListener {

    public final ImageGridActivity activity;
    public int lastLoadedCount;

    public GridScrollListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滚动状态改变的时候调用
        //SCROLL_STATE_IDLE:停止滚动状态,SCROLL_STATE_TOUCH_SCROLL:手指拖动状态,SCROLL_STATE_FLING:滚动状态
        if (scrollState == SCROLL_STATE_IDLE) {    //当不滚动时
            //适配器中的条目数
            int visibleItemCount = view.getAdapter().getCount();
            // Paging is skipped while the first folder holds more images than the adapter shows.
            if (activity.folders.get(0).images.size() > visibleItemCount) {
                return;
            }
            //获取最后一个可见的条目的索引
            int lastVisiblePosition = view.getLastVisiblePosition();
            //条目的总数
            int count = view.getCount();
            if (!activity.loading) {
                //本次条目总数未加载过,且最后可见条目的索引 >= 条目总数-1 时执行下一次请求
                if (lastLoadedCount != count && lastVisiblePosition >= count - 1) {
                    lastLoadedCount = count;
                    activity.presenter.loadPage(activity.requestCount);
                    activity.requestCount++;
                    // This listener never clears the flag, and while it stays set no further page
                    // is requested.
                    activity.loading = true;
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
