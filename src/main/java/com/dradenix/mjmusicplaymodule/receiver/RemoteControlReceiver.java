/*
 * Turns media-button broadcasts into commands on the shared AudioPlayer singleton. Only key
 * releases are handled, so each press acts once instead of on both down and up. Headset hook,
 * play/pause, play and pause all toggle through playPause, next skips with replay false, previous
 * goes back, and every other key is ignored.
 */
package com.dradenix.mjmusicplaymodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

/**
 * 线控事件分发类
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // A broadcast without a key event extra is dropped.
        if (keyEvent == null) {
            return;
        }
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                //耳机上单击间会播放或暂停
                AudioPlayer.AudioPlayerHolder.instance.playPause();
                break;
            // The separate play and pause keys still toggle, so a play key pressed while already
            // playing pauses.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                AudioPlayer.AudioPlayerHolder.instance.playPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                AudioPlayer.AudioPlayerHolder.instance.next(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                AudioPlayer.AudioPlayerHolder.instance.prev();
                break;
            default:
                break;
        }
    }
}
