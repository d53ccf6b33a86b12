/*
 * Handles the skip button by hiding the activity's skip layout and then calling
 * intentToMainActivity.
 */
package app.tutorial;

import android.view.View;

import com.dradenix.mjemotion.novice.tutorial.TutorialActivity;

public final class SkipClickListener implements View.OnClickListener {
    public final TutorialActivity activity;

    public SkipClickListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.skipLayout.setVisibility(View.GONE);
        this.activity.intentToMainActivity();
    }
}
