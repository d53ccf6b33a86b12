/*
 * The surface callbacks drive the lifecycle: a new SurfaceTexture is wrapped in a Surface and
 * triggers openVideo, and its destruction releases the Surface and the player and resets
 * targetState. openVideo always releases an earlier player first, requests music-stream audio
 * focus and prepares asynchronously. The prepared callback then applies a pending seek and a
 * pending start. Player errors and open failures put both states in STATE_ERROR, after which
 * start, pause and seekTo no longer reach the player until it is opened again.
 */
package com.dradenix.mjemotion.novice.tutorial.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import app.log.LogReporter;

/**
 * Plays one video through a MediaPlayer on a TextureView, with VideoView's states: the player is
 * opened once both the uri and the surface are there, and start/pause/seekTo act once it is
 * prepared (until then they are remembered in targetState).
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "TextureVideoView";

    /**
     * currentState is what the player is in; targetState is what callers last asked for.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Null before the first open and after release.
     */
    public MediaPlayer mediaPlayer = null;
    public int currentState = STATE_IDLE;
    public int targetState = STATE_IDLE;

    private Uri uri;
    private Surface surface;
    /**
     * Milliseconds to seek to once prepared; 0 means no pending seek.
     */
    private int seekWhenPrepared;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new uri drops any seek remembered for the previous one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void start() {
        // Before preparation only targetState changes; the prepared callback calls start() again
        // then.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Calling pause before preparation records PAUSED as the target, which cancels a pending
        // auto-start.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * As VideoView.resume(): opens the video again.
     */
    public void resume() {
        openVideo();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // Seeking a prepared player drops any remembered seek.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    private boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states, so a finished
        // video can be started again.
        return mediaPlayer != null
                && currentState != STATE_ERROR
                && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (uri == null || surface == null) {
            // not ready yet; called again once the surface is available
            return;
        }
        // Release keeps targetState, so a start asked for before this open still happens once
        // preparation ends.
        release(false);
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests focus for the music stream with no listener, so focus loss is not reported to
        // this view.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The listener sees the prepared player before the pending seek and start are
                    // applied.
                    currentState = STATE_PREPARED;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    if (seekWhenPrepared != 0) {
                        // currentState is PREPARED by now, so seekTo reaches the player and clears
                        // the pending value.
                        seekTo(seekWhenPrepared);
                    }
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Setting the target too keeps a later prepare from restarting playback on its
                    // own.
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogReporter.error(TAG, "Error: " + what + "," + extra);
                    currentState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; PREPARED is set later by the prepared callback.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            LogReporter.error(TAG, "Unable to open content: " + uri);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
        }
    }

    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // reset before release stops playback and drops the data source.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            // Only surface teardown clears the target; openVideo passes false so that calls made
            // before opening still apply.
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is abandoned only when a player existed, matching the request made when it was
            // opened.
            am.abandonAudioFocus(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new texture gets a fresh Surface that the player draws into.
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        release(true);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
