/*
 * Handles the gallery option of a radio dialog. It reports code 2 to PhotoActivity.photoListener
 * when set, asks the picker to open the gallery with the activity's param and current images list,
 * and hides the status layout. It then calls galleryOptions.getFrom() when present and finishes
 * with onActionDone.
 */
package camera.theme;

import com.dradenix.camera.PhotoActivity;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeRadio;

import app.dialog.type.RadioDialog;

public class GalleryChoiceListener implements RadioDialog.OnRadioSelectListener {

    public final PhotoActivity activity;

    public GalleryChoiceListener(PhotoActivity photoActivity) {
        activity = photoActivity;
    }

    @Override
    public void onRadioSelected(MJDialog dialog, ETypeRadio radioButton) {
        if (PhotoActivity.photoListener != null) {
            PhotoActivity.photoListener.onSourceChosen(2);
        }
        activity.picker.openGallery(activity, activity.param, activity.images);
        activity.statusLayout.hide();
        if (activity.galleryOptions != null) {
            activity.galleryOptions.getFrom();
        }
        activity.onActionDone();
    }
}
