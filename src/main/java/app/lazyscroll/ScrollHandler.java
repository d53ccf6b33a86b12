/*
 * Handles messages for a LazyScrollView, reading and writing its child view, scroll position,
 * listener and startScroll flag directly. SCROLL_VIEW fires onTimeout once per scroll, and
 * VIEW_RELEASED reports reaching the bottom or the top. SCROLL_TIME polls until the position stops
 * changing and then queues TRIGGER_BOTTOM, which calls onEndScroll and resets the state.
 */
package app.lazyscroll;

import android.os.Handler;
import android.os.Message;

import com.dradenix.scrollview.LazyScrollView;

/**
 * 异步消息处理类
 *
 */
public class ScrollHandler extends Handler {

  public static final int VIEW_RELEASED = 1; // 检查是否位于顶部或底部
  public static final int TRIGGER_BOTTOM = 100; // 滚动结束
  public static final int SCROLL_TIME = 99; // 轮询检测滚动是否停止
  public static final int SCROLL_VIEW = 2; // 开始滚动
  /**
   * This holds the scroll position seen on the previous SCROLL_TIME poll and is reset to 0 after
   * each TRIGGER_BOTTOM.
   */
  public int lastScrollY = 0;

  public final LazyScrollView scrollView;

  public ScrollHandler(LazyScrollView view) {
    scrollView = view;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case SCROLL_VIEW:
        // The startScroll flag keeps onTimeout to one call until TRIGGER_BOTTOM clears it.
        if (scrollView.scrollListener != null && !scrollView.startScroll) {
          scrollView.scrollListener.onTimeout();
          // 标记已开始滚动
          scrollView.startScroll = true;
        }
        break;
      case VIEW_RELEASED: {
        // 已到底部回调onRelease，位于顶部回调onClick
        final int height = scrollView.childView.getMeasuredHeight();
        // Bottom test example: a child height of 1200, scrollY of 800 and view height of 400 give
        // 1200 <= 1200, so onRelease is called.
        if (height <= scrollView.getScrollY() + scrollView.getHeight()) {
          if (scrollView.scrollListener != null) {
            scrollView.scrollListener.onRelease();
          }
        } else if (scrollView.getScrollY() == 0 && scrollView.scrollListener
            != null) {
          scrollView.scrollListener.onClick();
        }
        break;
      }
      case SCROLL_TIME:
        final int h = scrollView.childView.getMeasuredHeight();
        if (h <= scrollView.getScrollY() + scrollView.getHeight()) {
          // 内容高度不超过可视区域底部，认为已到底部
          if (scrollView.scrollListener != null) {
            scrollView.scrollListener.onRelease();
          }
        }
        // The first poll after a reset compares against 0, so a view resting at the top counts as
        // stopped at once.
        if (lastScrollY == scrollView.getScrollY()) {
          // 滚动位置没有变化，认为滚动已停止
          if (scrollView.scrollListener != null) {
            scrollView.scrollListener.onStartScroll();
            // 1.5秒后发送滚动结束消息
            scrollView.handler.sendMessageDelayed(
                scrollView.handler.obtainMessage(TRIGGER_BOTTOM), 1500);
          }
        } else {
          // 仍在滚动，继续检测
          scrollView.handler.sendMessageDelayed(
              scrollView.handler.obtainMessage(SCROLL_TIME), 1);
          // Storing the position after queuing means the next poll compares against this one.
          lastScrollY = scrollView.getScrollY();
        }
        break;
      case TRIGGER_BOTTOM:
        // 滚动结束，重置状态
        scrollView.scrollListener.onEndScroll();
        // Clearing startScroll lets the next SCROLL_VIEW call onTimeout again.
        scrollView.startScroll = false;
        lastScrollY = 0;
        break;
      default:
        break;
    }
  }
}
