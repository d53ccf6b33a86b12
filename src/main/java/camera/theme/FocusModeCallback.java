/*
 * Autofocus callback that, once a focus pass ends, sets the camera's focus mode back to the mode
 * given at construction, whether or not focusing succeeded.
 */
package camera.theme;

import android.hardware.Camera;

import com.dradenix.camera.CameraActivity;

public class FocusModeCallback implements Camera.AutoFocusCallback {

    public final String currentFocusMode;

    public FocusModeCallback(CameraActivity cameraActivity, String focusMode) {
        this.currentFocusMode = focusMode;
    }

    @Override
    public void onAutoFocus(boolean state, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(currentFocusMode);
        camera.setParameters(parameters);
    }
}
