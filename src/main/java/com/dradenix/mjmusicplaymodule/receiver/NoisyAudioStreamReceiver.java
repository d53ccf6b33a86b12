/*
 * Reacts to every broadcast it receives, ignoring the intent's contents, by toggling the shared
 * AudioPlayer through playPause.
 */
package com.dradenix.mjmusicplaymodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

/**
 * 音频输出改变，如：拔出耳机
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AudioPlayer.AudioPlayerHolder.instance.playPause();
    }
}
