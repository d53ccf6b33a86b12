/*
 * Handles the camera option of a radio dialog. It reports code 1 to PhotoActivity.photoListener
 * when one is set, asks the activity's picker to open the camera with the activity's param, and
 * hides the status layout. It then calls galleryOptions.getFrom() when present, and calls
 * onActionDone last.
 */
package camera.theme;

import com.dradenix.camera.PhotoActivity;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeRadio;

import app.dialog.type.RadioDialog;

public class CameraChoiceListener implements RadioDialog.OnRadioSelectListener {

    public final PhotoActivity activity;

    public CameraChoiceListener(PhotoActivity photoActivity) {
        activity = photoActivity;
    }

    @Override
    public void onRadioSelected(MJDialog confirm, ETypeRadio radioButton) {
        if (PhotoActivity.photoListener != null) {
            PhotoActivity.photoListener.onSourceChosen(1);
        }
        activity.picker.openCamera(activity, activity.param);
        activity.statusLayout.hide();
        if (activity.galleryOptions != null) {
            activity.galleryOptions.getFrom();
        }
        activity.onActionDone();
    }
}
