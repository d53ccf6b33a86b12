/*
 * Builds the guide pager only once the ViewPager has been measured, so each page fragment gets its
 * real width and height, then sets up the indicator for the page count starting at page 0.
 */
package app.tutorial;

import android.view.ViewTreeObserver;

import app.tutorial.pager.GuidePagerAdapter;

import com.dradenix.mjemotion.novice.tutorial.TutorialActivity;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final TutorialActivity activity;

    public PreDrawListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public boolean onPreDraw() {
        this.activity.pageAdapter = new GuidePagerAdapter(this.activity.getSupportFragmentManager(), activity.viewPager.getWidth(), activity.viewPager.getHeight());
        this.activity.viewPager.setAdapter(this.activity.pageAdapter);
        activity.viewPager.setCurrentItem(0);
        this.activity.indicatorView.setupIndicator(this.activity.pageAdapter.getCount(), 0);
        // Unregistering makes this run once; returning false cancels the current draw pass.
        activity.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
