/*
 * Base holder for a preview's width and height, plus a callback that is notified when the preview
 * surface changes.
 */
package app.camera.preview;

public abstract class CameraConfig
{
    /*********************************************** Variables ***********************************************/

    public PreviewCallback callback;
    public int width, height;

    /*********************************************** Classes & Interfaces ***********************************************/

    public interface PreviewCallback
    {
        void onSurfaceChanged();
    }

}
