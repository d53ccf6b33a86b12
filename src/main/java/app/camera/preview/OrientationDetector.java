/*
 * Turns orientation sensor events into camera rotation updates. The listener ignores the sensor
 * angle and reads the display's current rotation instead. It acts only when that rotation changes,
 * converting it to degrees through ROTATION_DEGREES. applyRotation casts this detector to
 * CameraViewOrientationDetector and its cameraImpl to CameraEngine, so other subclasses or engines
 * make those casts throw. Events only arrive after enable() is called on orientationListener.
 */
package app.camera.preview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.dradenix.cameraview.CameraViewOrientationDetector;

public abstract class OrientationDetector {

    public static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();

    static {
        ROTATION_DEGREES.put(Surface.ROTATION_0, 0);
        ROTATION_DEGREES.put(Surface.ROTATION_90, 90);
        ROTATION_DEGREES.put(Surface.ROTATION_180, 180);
        ROTATION_DEGREES.put(Surface.ROTATION_270, 270);
    }

    public final OrientationEventListener orientationListener;
    public Display display;
    public int rotation = 0;

    public OrientationDetector(Context context) {
        orientationListener = new OrientationEventListener(context) {
            // Starts at -1 so the first valid event always triggers applyRotation.
            public int lastRotation = -1;

            @Override
            public void onOrientationChanged(int orientation) {
                // Events are dropped while the orientation is unknown or no display has been
                // assigned.
                if (orientation != ORIENTATION_UNKNOWN && display != null) {
                    int displayRotation = display.getRotation();
                    if (lastRotation != displayRotation) {
                        lastRotation = displayRotation;
                        // For example, Surface.ROTATION_90 maps to 90 degrees.
                        applyRotation(ROTATION_DEGREES.get(displayRotation));  // 应用方向变化
                    }
                }
            }
        };
    }

    public void applyRotation(int currentRotation) {
        this.rotation = currentRotation;
        CameraEngine engine = (CameraEngine) ((CameraViewOrientationDetector) this).cameraView.cameraImpl;
        // An unchanged rotation is skipped, avoiding a needless parameter push.
        if (engine.displayOrientation != currentRotation) {
            engine.displayOrientation = currentRotation;
            if (engine.isCameraOpened()) {
                // The JPEG rotation is set on the parameters object first; it only takes effect
                // once setParameters pushes it to the open camera.
                engine.cameraParameters.setRotation(engine.calcCameraRotation(currentRotation));
                engine.camera.setParameters(engine.cameraParameters);
                engine.camera.setDisplayOrientation(engine.calcDisplayOrientation(currentRotation));
            }
        }
    }
}
