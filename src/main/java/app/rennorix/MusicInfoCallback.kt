/*
 * Handles the music-info reply for the popup built by HxUserInfoObserver. It switches to the UI
 * thread and fills the song area of the popup currently held in fragment.campAdapter with one of
 * three states: no song, request failed, or a playing song with fade animations.
 */
package app.rennorix

import android.view.View
import com.dradenix.mainmodule.R
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo
import com.dradenix.tool.DeviceTool

class MusicInfoCallback(val observer: HxUserInfoObserver<*>) : app.huanxin.message.MusicInfoCallback {
    override fun onMusicInfo(
        userID: String,
        emGetMusicInfo: EMGetMusicInfo
    ) {
        // If the fragment has no activity, the reply is dropped. If there is no popup, the apply
        // block is skipped.
        observer.fragment.activity?.runOnUiThread {
            observer.fragment.campAdapter?.apply {
                songInfo = emGetMusicInfo
                // song为null代表无歌曲在播放,resultcode为1代表请求失败
                if (emGetMusicInfo.song == null) {
                    binding.tvSongHint.text = DeviceTool.getResString(R.string.no_song)
                    binding.lottieLoading.pauseAnimation()
                    binding.lottieLoading.visibility = View.GONE
                    binding.tvSongLoading.visibility = View.GONE
                } else if(emGetMusicInfo.resultcode ==1) {
                    binding.tvSongLoading.text =
                        DeviceTool.getResString(R.string.failed_to_get_song)
                    binding.lottieLoading.pauseAnimation()
                    binding.lottieLoading.visibility = View.GONE
                }else{

                    //有歌曲在播放
                    if (songInfo?.song == null) {
                        return@apply
                    }
                    // Starts fully transparent so that alphaInAnim fades the playing layout in.
                    binding.layPlaying.alpha = 0f
                    binding.layPlaying.visibility = View.VISIBLE
                    binding.tvSongName.text = DeviceTool.getFormattedString(
                        R.string.song_name,
                    songInfo?.song?.name)
                    binding.lottiePlaying.playAnimation()
                    binding.lottieLoading.pauseAnimation()
                    alphaInAnim.start()
                    alphaOutAnim.start()
                }
            }
        }
    }
}
