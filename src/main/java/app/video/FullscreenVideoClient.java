/*
 * Shows web page video fullscreen by swapping views. On show it hides the content view, adds the
 * frame supplied by the web view to a container below the status bar, and listens to a focused
 * VideoView child. On hide or playback completion it reverses this and notifies the callback.
 * onHideCustomView checks the fullscreen flag and the stored frame, so a second hide does nothing.
 */
package app.video;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dradenix.tool.DeviceTool;

import app.webview.jsbridge.ConsoleLogChromeClient;

public class FullscreenVideoClient extends ConsoleLogChromeClient implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

    /** True if a custom view is currently in fullscreen mode */
    public boolean fullscreen;
    public View contentView;
    public ViewGroup container;
    public FrameLayout customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Leaves contentView and container null, so onHideCustomView returns at once until they are
	 * set.
	 */
	public FullscreenVideoClient() {
		super();
	}

	public FullscreenVideoClient(View contentView, ViewGroup container) {
		super();
		this.contentView = contentView;
		this.container = container;
        fullscreen = false;
    }

	@Override
	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completion of a hooked VideoView ends fullscreen the same way as a request from the
		// page.
		onHideCustomView();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Views that are not a FrameLayout are ignored, leaving fullscreen false and the callback
        // unstored.
        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            final View focusedChild = frame.getFocusedChild();
            this.fullscreen = true;
            this.customView = frame;
            this.customViewCallback = callback;

            contentView.setVisibility(View.INVISIBLE);

            // -1 is MATCH_PARENT for both width and height; the top margin keeps the frame below
            // the status bar.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
            layoutParams.topMargin = DeviceTool.getStatusBarHeight();
            container.addView(customView, layoutParams);
            container.setVisibility(View.VISIBLE);
            
            if (focusedChild instanceof VideoView) {
                final VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    /**
     * Notify the host application that the current fullscreen video view should be hidden.
     */
    @Override
    public void onHideCustomView() {
        if (!this.fullscreen || this.container == null || this.contentView == null || this.customView == null) {
            return;
        }

        this.container.setVisibility(View.INVISIBLE);

        // Remove the custom view.
        this.container.removeView(this.customView);

        // Show the content view.
        this.contentView.setVisibility(View.VISIBLE);

        if (this.customViewCallback != null) {
            Class<?> clazz = this.customViewCallback.getClass();
            // Chromium callbacks are not notified.
            if (!clazz.getName().contains(".chromium.")) {
                this.customViewCallback.onCustomViewHidden();
            }
        }

        this.fullscreen = false;
        this.customView = null;
        this.customViewCallback = null;
    }
	
}
