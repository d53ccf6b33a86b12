/*
 * Carries an activity result's code and returned Intent together as one value.
 */
package app.camera.result;

import android.content.Intent;

/**
 * description ：ActivityResult Data wrapper
 * <p>
 */
public class CameraResult {
    public Intent data;
    public int resultCode;

    public CameraResult(Intent data, int resultCode) {
        this.data = data;
        this.resultCode = resultCode;
    }
}
