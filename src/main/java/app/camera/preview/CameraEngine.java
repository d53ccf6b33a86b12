/*
 * start fills previewSizes and pictureSizes from the opened camera's supported sizes, picks the
 * ratio, applies sizes, rotation and focus through adjustCameraParameters and starts the preview;
 * stop releases the camera. onSurfaceChanged, called by the preview, rebinds the texture and
 * reapplies sizes for the new surface. After autofocus, onAutoFocusFinished captures the JPEG,
 * hands its bytes to the callback and restarts the preview. displayOrientation is read by start
 * and adjustCameraParameters, so a change takes effect at the next call to either.
 */
package app.camera.preview;

import android.hardware.Camera;

import com.dradenix.cameraview.AspectRatio;

import java.io.IOException;
import java.util.SortedSet;

/**
 * Camera1 engine of com.dradenix.cameraview.CameraView: opens the back camera, previews it on the
 * TextureViewPreview at the sizes of one aspect ratio (4:3 when both preview and picture sizes
 * have it) and takes JPEG pictures after an autofocus pass.
 */
public class CameraEngine extends CameraControllerBase implements CameraConfig.PreviewCallback
{
    /*********************************************** Variables ***********************************************/

    public final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    public final AspectRatioSizeMap previewSizes = new AspectRatioSizeMap();
    public final AspectRatioSizeMap pictureSizes = new AspectRatioSizeMap();
    public Camera camera;
    public Camera.Parameters cameraParameters;
    public AspectRatio aspectRatio;
    /**
     * Display rotation in degrees, set by OrientationDetector.applyRotation.
     */
    public int displayOrientation;
    /**
     * True between start and stop; adjustCameraParameters then stops and restarts the preview
     * around the change.
     */
    public boolean showingPreview;

    /*********************************************** Constructor ***********************************************/

    public CameraEngine(ControllerCallback callback, TextureViewPreview preview)
    {
        super(callback, preview);
        preview.callback = this;
    }

    /*********************************************** Methods ***********************************************/

    public void start()
    {
        // The loop stops at the first back-facing camera, leaving its facing and orientation in
        // cameraInfo for the rotation methods.
        int cameraId = 0;
        for (int count = Camera.getNumberOfCameras(); cameraId < count; cameraId++)
        {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                break;
            }
        }
        camera = Camera.open(cameraId);
        cameraParameters = camera.getParameters();
        previewSizes.ratioSizes.clear();
        for (Camera.Size size : cameraParameters.getSupportedPreviewSizes())
        {
            previewSizes.addSize(new Size(size.width, size.height));
        }
        pictureSizes.ratioSizes.clear();
        for (Camera.Size size : cameraParameters.getSupportedPictureSizes())
        {
            pictureSizes.addSize(new Size(size.width, size.height));
        }
        // The first ratio that pictures share with the preview, or 4:3 when it is one of them.
        aspectRatio = null;
        // For example, with preview ratios 16:9 then 4:3 and both among pictures, 16:9 is taken
        // first and replaced by 4:3; without 4:3 among pictures, 16:9 stays.
        for (AspectRatio ratio : previewSizes.getAspectRatios())
        {
            if (pictureSizes.getSizes(ratio) != null && (aspectRatio == null || ratio == RatioConstants.DEFAULT_RATIO))
            {
                aspectRatio = ratio;
            }
        }
        adjustCameraParameters();
        // Rotates only the on-screen preview; the JPEG rotation is set by setRotation in
        // adjustCameraParameters.
        camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
        callback.onCameraOpened();
        // With a zero width the texture is not bound here; onSurfaceChanged binds it once the
        // surface reports a change.
        if (config.width != 0)
        {
            setUpPreview();
        }
        showingPreview = true;
        camera.startPreview();
    }

    public void stop()
    {
        if (camera != null)
        {
            camera.stopPreview();
            showingPreview = false;
            camera.release();
            camera = null;
            callback.onCameraClosed();
        }
    }

    public void takePicture()
    {
        // A camera without autofocus answers at once with success.
        camera.autoFocus(new AutoFocusListener(this));
    }

    public void onAutoFocusFinished()
    {
        camera.takePicture(null, null, new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] data, Camera camera)
            {
                callback.onPictureTaken(data);
                // The camera stops its preview after a capture, so it is restarted; this camera is
                // the callback's parameter, shadowing the field.
                camera.startPreview();
            }
        });
    }

    public void setUpPreview()
    {
        try
        {
            // config is cast to TextureViewPreview; an IOException from setPreviewTexture is
            // rethrown unchecked.
            camera.setPreviewTexture(((TextureViewPreview) config).textureView.getSurfaceTexture());
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void adjustCameraParameters()
    {
        Size previewSize = chooseOptimalSize(previewSizes.getSizes(aspectRatio));
        // The last, so largest, size of the ratio: pictures use the highest resolution of the
        // chosen ratio.
        Size pictureSize = pictureSizes.getSizes(aspectRatio).last();
        // The preview is stopped while its size changes, since Camera1 expects the preview stopped
        // before the preview size is changed.
        if (showingPreview)
        {
            camera.stopPreview();
        }
        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
        cameraParameters.setRotation(calcCameraRotation(displayOrientation));
        // Continuous-picture focus only when supported; otherwise the camera's current focus mode
        // is kept.
        if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
        {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(cameraParameters);
        if (showingPreview)
        {
            camera.startPreview();
        }
    }

    /**
     * The smallest size that covers the surface, else the largest. Camera sizes are landscape, so
     * a portrait display compares them with the surface's sides swapped.
     */
    public Size chooseOptimalSize(SortedSet<Size> sizes)
    {
        // Example: a 1080x1920 surface with displayOrientation 0 gives desired 1920x1080, so
        // 1280x720 is passed over and 1920x1080 is returned if offered.
        boolean landscape = displayOrientation == 90 || displayOrientation == 270;
        int desiredWidth = landscape ? config.width : config.height;
        int desiredHeight = landscape ? config.height : config.width;
        for (Size size : sizes)
        {
            if (size.width >= desiredWidth && size.height >= desiredHeight)
            {
                return size;
            }
        }
        return sizes.last();
    }

    /**
     * Rotation of the JPEG for the given display rotation.
     */
    public int calcCameraRotation(int screenOrientationDegrees)
    {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // Example: orientation 270 and display 90 give (270 + 90) % 360 = 0.
            return (cameraInfo.orientation + screenOrientationDegrees) % 360;
        }
        // Example for a back camera with orientation 90: display 0 gives 90, display 90 gives (90
        // + 90 + 180) % 360 = 0.
        int landscapeFlip = screenOrientationDegrees == 90 || screenOrientationDegrees == 270 ? 180 : 0;
        return (cameraInfo.orientation + screenOrientationDegrees + landscapeFlip) % 360;
    }

    /**
     * Rotation of the preview for the given display rotation.
     */
    public int calcDisplayOrientation(int screenOrientationDegrees)
    {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // Example: orientation 270 and display 0 give (360 - 270) % 360 = 90.
            return (360 - (cameraInfo.orientation + screenOrientationDegrees) % 360) % 360;
        }
        // Adding 360 keeps the value non-negative before the modulo; orientation 90 and display 90
        // give 0.
        return (cameraInfo.orientation - screenOrientationDegrees + 360) % 360;
    }

    public boolean isCameraOpened()
    {
        return isOpened();
    }

    /*********************************************** Overridden Methods ***********************************************/

    @Override
    public void onSurfaceChanged()
    {
        if (camera != null)
        {
            setUpPreview();
            adjustCameraParameters();
        }
    }

    @Override
    public boolean isPreviewing()
    {
        return showingPreview;
    }

    @Override
    public boolean isRecording()
    {
        // Takes pictures only.
        return false;
    }

    @Override
    public boolean isOpened()
    {
        return camera != null;
    }

}
