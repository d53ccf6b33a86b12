/*
 * Shares one fast-out-slow-in Interpolator instance for callers to reuse.
 */
package app.tabs;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class TabAnimations {
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
}
