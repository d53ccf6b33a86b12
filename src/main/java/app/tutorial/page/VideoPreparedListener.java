/*
 * Marks the page's video as prepared and, if the fragment is already resumed, starts it at once
 * and sets playPending so onResume later resumes rather than restarts.
 */
package app.tutorial.page;

import android.media.MediaPlayer;

import androidx.lifecycle.Lifecycle;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TutorialPageFragment fragment;

    public VideoPreparedListener(TutorialPageFragment tutorialPageFragment) {
        this.fragment = tutorialPageFragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.fragment.videoPrepared = true;
        if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            fragment.playPending = true;
            fragment.videoView.start();
        }
    }
}
