/*
 * Holds the typed views of a screen with a title, a tab bar, a pager, a status layout, a panel and
 * a play bar. bind finds nine ids under the root in order and throws an exception naming the first
 * one that is missing. The play_bar_controls child is bound through AnimationViewBinding, so if
 * that child's own children are missing, or its root is not a FrameLayout, the failure happens
 * inside that call. The root must be a RelativeLayout.
 */
package app.ui.binding2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.tablayout.TabLayout;
import android.view.View;

import com.dradenix.mjem.R;

public final class MainViewBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomView;

  /**
   * This field is a nested binding for the play_bar_controls child rather than a single view.
   */
  @NonNull
  public final AnimationViewBinding circleLoader;

  @NonNull
  public final RelativeLayout floatingButton;

  @NonNull
  public final MJMultipleStatusLayout multiStateView;

  @NonNull
  public final TabLayout navigationTabs;

  @NonNull
  public final TextView pageTitle;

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

  /**
   * Looks the views up by their ids; the root must be a RelativeLayout.
   */
  @NonNull
  public static MainViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break always names the view that is missing. For example,
    // if tab_layout is absent, id is R.id.tab_layout and pager is never searched.
    missingId: {
      id = R.id.iv_close;
      // backBtn is iv_close, bottomBar is play_bar and bottomView is layoutGroupRootBG.
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }
      id = R.id.play_bar;
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }
      id = R.id.layoutGroupRootBG;
      LinearLayout bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }
      id = R.id.play_bar_controls;
      View circleLoader = rootView.findViewById(id);
      if (circleLoader == null) {
        break missingId;
      }
      // Bound as soon as the child is found, before the remaining lookups. An exception here comes
      // from AnimationViewBinding and names one of its inner ids, not play_bar_controls.
      AnimationViewBinding circleLoaderBinding = AnimationViewBinding.bind(circleLoader);
      id = R.id.play_list_panel;
      // floatingButton is play_list_panel, multiStateView is play_list_status, navigationTabs is
      // tab_layout, pageTitle is tv_title and rocketPager is pager.
      RelativeLayout floatingButton = rootView.findViewById(id);
      if (floatingButton == null) {
        break missingId;
      }
      id = R.id.play_list_status;
      MJMultipleStatusLayout multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }
      id = R.id.tab_layout;
      TabLayout navigationTabs = rootView.findViewById(id);
      if (navigationTabs == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView pageTitle = rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }
      id = R.id.pager;
      ViewPager2 rocketPager = rootView.findViewById(id);
      if (rocketPager == null) {
        break missingId;
      }
      // The cast fails with ClassCastException when the root is not a RelativeLayout.
      return new MainViewBinding((RelativeLayout) rootView, backBtn, bottomBar, bottomView,
          circleLoaderBinding, floatingButton, multiStateView, navigationTabs, pageTitle,
          rocketPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
