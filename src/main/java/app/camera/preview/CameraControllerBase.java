/*
 * Abstract base for camera controllers. It fixes the callback and configuration at construction
 * and declares state queries for subclasses to answer. Its callback reports camera open and close
 * events and delivers captured picture bytes.
 */
package app.camera.preview;

public abstract class CameraControllerBase
{
    /*********************************************** Variables ***********************************************/

    public final ControllerCallback callback;
    public final CameraConfig config;

    /*********************************************** Constructor ***********************************************/

    public CameraControllerBase(ControllerCallback callback, CameraConfig config)
    {
        this.callback = callback;
        this.config = config;
    }

    /*********************************************** Classes & Interfaces ***********************************************/

    public interface ControllerCallback
    {
        void onCameraOpened();

        void onCameraClosed();

        /**
         * Receives the captured picture as a raw byte array.
         */
        void onPictureTaken(byte[] data);
    }


    public abstract boolean isPreviewing();

    public abstract boolean isRecording();

    public abstract boolean isOpened();

}
