/*
 * Bridges the camera's autofocus callback to CameraEngine by reporting that focusing has ended.
 */
package app.camera.preview;

import android.hardware.Camera;

public class AutoFocusListener implements Camera.AutoFocusCallback
{
    /*********************************************** Variables ***********************************************/

    public final CameraEngine camera;

    /*********************************************** Constructor ***********************************************/

    public AutoFocusListener(CameraEngine camera)
    {
        this.camera = camera;
    }

    /*********************************************** Overridden Methods ***********************************************/

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Both the success flag and the camera argument are ignored; the engine is notified the
        // same way either way.
        this.camera.onAutoFocusFinished();
    }

}
