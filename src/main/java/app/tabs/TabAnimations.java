package app.tabs;

import android.view.animation.Interpolator;

/**
 * A shared interpolator, created once when the class loads.
 */
public class TabAnimations {
    public static final Interpolator interpolator = new j.o.a.a.b();
}
