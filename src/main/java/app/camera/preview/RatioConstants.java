/*
 * Declares 4:3 as the shared default aspect ratio constant.
 */
package app.camera.preview;

import com.dradenix.cameraview.AspectRatio;

public interface RatioConstants {
    AspectRatio DEFAULT_RATIO = AspectRatio.of(4, 3);
}
