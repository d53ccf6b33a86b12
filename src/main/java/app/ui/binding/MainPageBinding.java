/*
 * Inflates the tent dialog layout and checks that it contains each view it needs. inflate looks
 * the views up by id one after another, and only when every one is found does it call the
 * constructor, which keeps them in final fields. If any lookup fails, inflate throws an exception
 * naming that view's resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.mainmodule.R;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.tablayout.SegmentTabLayout;
import com.dradenix.tablayout.SlidingTabLayout;
import com.dradenix.viewpager.ViewPagerSlide;

public final class MainPageBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView imageView;

  public final RelativeLayout headerLayout;

  public final SegmentTabLayout segmentTabs;

  public final SlidingTabLayout slidingTabs;

  public final MJMultipleStatusLayout statusLayout;

  public final TextView titleView;

  public final ViewPagerSlide viewPager;

  public MainPageBinding(ConstraintLayout rootLayout, ImageView titleView, ImageView imageView,
      RelativeLayout headerLayout, SegmentTabLayout segmentTabs, SlidingTabLayout slidingTabs,
      MJMultipleStatusLayout statusLayout, TextView messageCountView, ViewPagerSlide viewPager) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.headerLayout = headerLayout;
    this.segmentTabs = segmentTabs;
    this.slidingTabs = slidingTabs;
    this.statusLayout = statusLayout;
    this.titleView = messageCountView;
    this.viewPager = viewPager;
  }

  /**
   * Inflates dialog_fragment_mytent; the first missing view is named in the exception.
   */
  public static MainPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout parameters. Attaching happens separately below, so
    // the view is added once at most.
    View root = inflater.inflate(R.layout.dialog_fragment_mytent, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // id always holds the id of the lookup in progress, so when the nested checks fall through it
    // names the first view that was missing. Example: if the header layout is absent, id is still
    // R.id.ll_mytent at the throw.
    int id = R.id.iv_mytent_title;
    ImageView titleView = root.findViewById(id);
    if (titleView != null) {
      id = R.id.iv_pull_down;
      ImageView imageView = root.findViewById(id);
      if (imageView != null) {
        id = R.id.ll_mytent;
        RelativeLayout headerLayout = root.findViewById(id);
        if (headerLayout != null) {
          id = R.id.segment_tablayout;
          SegmentTabLayout segmentTabs = root.findViewById(id);
          if (segmentTabs != null) {
            id = R.id.sliding_tablayout;
            SlidingTabLayout slidingTabs = root.findViewById(id);
            if (slidingTabs != null) {
              id = R.id.status_layout;
              MJMultipleStatusLayout statusLayout = root.findViewById(id);
              if (statusLayout != null) {
                id = R.id.tv_complete;
                TextView messageCountView = root.findViewById(id);
                if (messageCountView != null) {
                  id = R.id.viewpager;
                  ViewPagerSlide viewPager = root.findViewById(id);
                  if (viewPager != null) {
                    // This point is reached only after all eight lookups have succeeded, and the
                    // root must be a ConstraintLayout for the cast to work.
                    return new MainPageBinding((ConstraintLayout) root, titleView, imageView,
                        headerLayout, segmentTabs, slidingTabs, statusLayout, messageCountView,
                        viewPager);
                  }
                }
              }
            }
          }
        }
      }
    }
    // The error message is built by concatenating the resource name of the failed id, for example
    // a package-qualified name for ll_mytent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
