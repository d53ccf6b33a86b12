/*
 * Sends the user from a tutorial page to the main screen through
 * TutorialActivity.intentToMainActivity, ignoring a click that comes within 500 ms of the last
 * accepted one.
 */
package app.tutorial.page;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dradenix.mjemotion.novice.tutorial.TutorialActivity;

import app.util.ResourceUtils;

public final class GoMainClickListener implements View.OnClickListener {
    public final TutorialPageFragment fragment;

    public GoMainClickListener(TutorialPageFragment tutorialPageFragment) {
        this.fragment = tutorialPageFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment currentFragment = this.fragment;
        // 防止快速重复点击
        boolean clickAllowed;
        // The timestamp is a shared static in ResourceUtils, so other guards using it count too; a
        // click 300 ms after the last is dropped, one 600 ms after is taken.
        if (Math.abs(System.currentTimeMillis() - ResourceUtils.lastClickTime) > 500L) {
            ResourceUtils.lastClickTime = System.currentTimeMillis();
            clickAllowed = true;
        } else {
            clickAllowed = false;
        }
        if (clickAllowed) {
            if (view != null) {
                FragmentActivity thisActivity = currentFragment.getActivity();
                // A detached fragment has no activity, so nothing happens then.
                if (thisActivity != null && thisActivity instanceof TutorialActivity) {
                    ((TutorialActivity) thisActivity).intentToMainActivity();
                }
            }

        }
    }
}
