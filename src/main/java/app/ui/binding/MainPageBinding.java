package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.tablayout.SegmentTabLayout;
import com.dradenix.tablayout.SlidingTabLayout;
import com.dradenix.viewpager.ViewPagerSlide;

/**
 * Holds views of the main page.
 */
public final class MainPageBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView imageView;

  public final RelativeLayout headerLayout;

  public final SegmentTabLayout segmentTabs;

  public final SlidingTabLayout slidingTabs;

  public final MJMultipleStatusLayout statusLayout;

  public final TextView titleView;

  public final ViewPagerSlide viewPager;

  /**
   * The argument named titleView is not stored. The field titleView receives messageCountView.
   */
  public MainPageBinding(ConstraintLayout rootLayout, ImageView titleView, ImageView imageView,
      RelativeLayout headerLayout, SegmentTabLayout segmentTabs, SlidingTabLayout slidingTabs,
      MJMultipleStatusLayout statusLayout, TextView messageCountView, ViewPagerSlide viewPager) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.headerLayout = headerLayout;
    this.segmentTabs = segmentTabs;
    this.slidingTabs = slidingTabs;
    this.statusLayout = statusLayout;
    // The field named titleView refers to the view passed as messageCountView.
    this.titleView = messageCountView;
    this.viewPager = viewPager;
  }
}
