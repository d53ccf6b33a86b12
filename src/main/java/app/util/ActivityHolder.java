/*
 * Mutable holder for a single Activity reference, set at construction and open to reassignment.
 */
package app.util;

import android.app.Activity;

public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
