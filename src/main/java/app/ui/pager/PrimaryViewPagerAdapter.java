/*
 * Subclasses return the page view currently shown, which lets callers reach the actual view.
 */
package app.ui.pager;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter that tells which page's view is the primary (shown) one.
 */
public abstract class PrimaryViewPagerAdapter extends PagerAdapter {
    public abstract View getPrimaryView();
}
