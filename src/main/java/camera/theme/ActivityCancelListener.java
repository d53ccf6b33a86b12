/*
 * When the dialog it listens to is cancelled, this reports code 3 to the static
 * PhotoActivity.photoListener if one is set, then finishes the activity.
 */
package camera.theme;

import android.content.DialogInterface;

import com.dradenix.camera.PhotoActivity;
import com.dradenix.camera.R;

public class ActivityCancelListener implements DialogInterface.OnCancelListener {

    public final PhotoActivity activity;

    public ActivityCancelListener(PhotoActivity photoActivity) {
        activity = photoActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PhotoActivity.photoListener != null) {
            PhotoActivity.photoListener.onSourceChosen(3);
        }
        activity.finish();
        // This call comes right after finish() so that R.anim.empty_instead replaces the exit
        // animation for this activity.
        activity.overridePendingTransition(R.anim.empty_instead,
                R.anim.empty_instead);
    }
}
