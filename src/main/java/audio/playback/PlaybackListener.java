/*
 * Callbacks that the player sends to each registered listener: lyric ticks, errors, track start,
 * buffering, play and pause, and seek. The helpers shown here fire onSeek, onPlayError and
 * onMusicStart.
 */
package audio.playback;

import com.dradenix.mjmusicplaymodule.model.Music;
import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

public interface PlaybackListener {

    // 带定时器的歌词刷新
    public void onLyricUpdate(String lyricTime, String content);

    // 播放错误的回调
    public void onPlayError(AudioPlayer.PlayErrorTag errorTag);

    // 播放开始（点击其他） / 切歌时的回调
    public void onMusicStart(Music music);

    // 播放、缓冲回调
    public void onTrackChanged(String url, String title, int progress);

    public void onBufferingUpdate(int bufferingProgress);

    // 播放、暂停回调
    public void onResume();

    public void onPause();

    // seekBar的回调
    public void onSeek(int progress);
}
