/*
 * Shows the camera preview in a TextureView inflated into the given container, and keeps the
 * inherited width and height in step with its SurfaceTexture. Whenever the texture becomes
 * available or is resized, it records the new size, resets the view transform to identity and only
 * then tells the inherited callback, so the size is already set when the callback runs. When the
 * texture is destroyed, the size goes back to zero.
 */
package app.camera.preview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.camera.R;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureViewPreview extends CameraConfig {
    public final TextureView textureView;

    public TextureViewPreview(Context context, ViewGroup container) {
        // View.inflate attaches the layout to the container and returns the container, so the
        // lookup searches there.
        textureView = (TextureView) View.inflate(context, R.layout.texture_view, container).findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                TextureViewPreview.this.width = width;
                TextureViewPreview.this.height = height;
                Matrix matrix = new Matrix();
                textureView.setTransform(matrix);
                callback.onSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TextureViewPreview.this.width = width;
                TextureViewPreview.this.height = height;
                Matrix matrix = new Matrix();
                textureView.setTransform(matrix);
                callback.onSurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                TextureViewPreview.this.width = 0;
                TextureViewPreview.this.height = 0;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }


}
