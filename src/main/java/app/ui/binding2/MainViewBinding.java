package app.ui.binding2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.tablayout.TabLayout;

/**
 * Holds the views of the main screen. The constructor takes the root first, then the children in
 * alphabetical order.
 */
public final class MainViewBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomView;

  /**
   * A nested binding for the loading animation, not a single view.
   */
  @NonNull
  public final AnimationViewBinding circleLoader;

  @NonNull
  public final RelativeLayout floatingButton;

  /**
   * Switches the screen between its content, loading, empty and error states.
   */
  @NonNull
  public final MJMultipleStatusLayout multiStateView;

  @NonNull
  public final TabLayout navigationTabs;

  @NonNull
  public final TextView pageTitle;

  /**
   * The pager whose pages are selected by the navigation tabs.
   */
  @NonNull
  public final ViewPager2 rocketPager;

  @NonNull
  public final RelativeLayout rootView;

  public MainViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout bottomView,
      @NonNull AnimationViewBinding circleLoader, @NonNull RelativeLayout floatingButton,
      @NonNull MJMultipleStatusLayout multiStateView, @NonNull TabLayout navigationTabs,
      @NonNull TextView pageTitle, @NonNull ViewPager2 rocketPager) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bottomBar = bottomBar;
    this.bottomView = bottomView;
    this.circleLoader = circleLoader;
    this.floatingButton = floatingButton;
    this.multiStateView = multiStateView;
    this.navigationTabs = navigationTabs;
    this.pageTitle = pageTitle;
    this.rocketPager = rocketPager;
  }
}
