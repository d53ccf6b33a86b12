/*
 * Shows one guide page: a background image and, above API 26 (O), a video, each in a regular or
 * tall variant picked by aspect ratio. newInstance packs path, background id and size into
 * arguments that onCreate reads back; onViewCreated picks the views and sets the video source with
 * VideoPreparedListener; onResume, onPause and that listener then start, resume or rewind
 * playback, and onDestroyView releases the player.
 */
package app.tutorial.page;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjemotion.novice.R;
import com.dradenix.mjemotion.novice.tutorial.view.TextureVideoView;
import com.dradenix.tool.DeviceTool;

import app.lifecycle.BaseFragment;
import app.log.LogReporter;

public class TutorialPageFragment extends BaseFragment {


    /**
     * str is the video path and i the background drawable id; width and height only drive the
     * aspect-ratio choice in onViewCreated.
     */
    public static TutorialPageFragment newInstance(String str, int i, int screenWidth, int screenHeight) {
        TutorialPageFragment tutorialPlayVideoFragment = new TutorialPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_PATH", str);
        bundle.putInt("ARGS_BG_ID", i);
        bundle.putInt("ARGS_WIDTH", screenWidth);
        bundle.putInt("ARGS_HEIGHT", screenHeight);
        tutorialPlayVideoFragment.setArguments(bundle);
        return tutorialPlayVideoFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        // Without arguments the fields keep their defaults: null path, background 0 and the
        // device's screen size.
        if (bundle2 != null) {
            this.videoPath = bundle2.getString("ARGS_PATH");
            this.backgroundResId = bundle2.getInt("ARGS_BG_ID");
            this.screenWidth = bundle2.getInt("ARGS_WIDTH");
            this.screenHeight = bundle2.getInt("ARGS_HEIGHT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_tutorial_second, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TextureVideoView textureVideoView = this.videoView;
        if (textureVideoView != null) {
            // Stopping and releasing the player and setting both states to 0 frees it with the
            // view, so a later view must prepare a new one.
            MediaPlayer mediaPlayer = textureVideoView.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                textureVideoView.mediaPlayer.release();
                textureVideoView.mediaPlayer = null;
                textureVideoView.currentState = 0;
                textureVideoView.targetState = 0;
                ((AudioManager) textureVideoView.getContext().getSystemService("audio")).abandonAudioFocus(null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TextureVideoView textureVideoView = this.videoView;
        if (textureVideoView != null) {
            // Rewinding before pausing makes the page replay from the start when shown again.
            textureVideoView.seekTo(0);
            this.videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TextureVideoView textureVideoView = this.videoView;
        // Playback is driven from here only once prepared; if preparation ends while resumed,
        // VideoPreparedListener starts it and sets playPending, so later resumes call resume
        // instead of start.
        if (textureVideoView != null && this.videoPrepared && !textureVideoView.isPlaying()) {
            if (this.playPending) {
                this.videoView.resume();
            } else {
                this.videoView.start();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        transparentButton = view.findViewById(R.id.btn_transparent);
        // Only the last page, the one with guide_bg_4, shows the transparent button to the main
        // screen.
        if (R.drawable.guide_bg_4 == this.backgroundResId) {
            transparentButton.setVisibility(View.VISIBLE);
        } else {
            transparentButton.setVisibility(View.GONE);
        }
        this.transparentButton.setOnClickListener(new GoMainClickListener(this));
        // At API 26 and below no video view is set, so every playback step in the lifecycle
        // methods is skipped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            // Float division picks the variant: 1920/1080 ≈ 1.78 is below 2 and uses the _h views,
            // 2340/1080 ≈ 2.17 uses the _w views.
            if ((screenHeight + 0.0f) / screenWidth < 2.0f) {
                LogReporter.debug("tutorialtest", "小于2");
                this.backgroundView = view.findViewById(R.id.tutorial_bg_h);
            } else {
                this.backgroundView = view.findViewById(R.id.tutorial_bg_w);
                LogReporter.debug("tutorialtest", "大于2");
            }
            this.backgroundView.setVisibility(View.VISIBLE);
            // Id 0 is no resource, so the background is left as laid out.
            if (this.backgroundResId != 0) {
                this.backgroundView.setBackgroundResource(this.backgroundResId);
            }
        } else {
            LogReporter.debug("tutorialtest", "width " + DeviceTool.getScreenWidth() + "  height " + DeviceTool.getScreenHeight());
            if ((screenHeight + 0.0f) / screenWidth < 2.0f) {
                LogReporter.debug("tutorialtest", "小于2");
                this.videoView = view.findViewById(R.id.tutorial_2_bg_h);
                this.backgroundView = view.findViewById(R.id.tutorial_bg_h);
            } else {
                this.videoView = view.findViewById(R.id.tutorial_2_bg_w);
                this.backgroundView = view.findViewById(R.id.tutorial_bg_w);
                LogReporter.debug("tutorialtest", "大于2");
            }
            this.videoView.setVisibility(View.VISIBLE);
            this.backgroundView.setVisibility(View.VISIBLE);
            if (this.backgroundResId != 0) {
                this.backgroundView.setBackgroundResource(this.backgroundResId);
            }
            Uri parse = Uri.parse(this.videoPath);
            videoView.setVideoURI(parse);
            // The listener sets videoPrepared and starts playback if the fragment is resumed by
            // then.
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
        }
    }

    public View backgroundView;
    public TextureVideoView videoView;
    public TextView transparentButton;

    public String videoPath;
    public int backgroundResId;

    /**
     * Both flags are set by VideoPreparedListener and read in onResume.
     */
    public boolean videoPrepared = false;
    public boolean playPending = false;

    /**
     * Defaults used only when arguments are missing; onCreate overwrites them.
     */
    public int screenWidth = DeviceTool.getScreenWidth();
    public int screenHeight = DeviceTool.getScreenHeight();


}
