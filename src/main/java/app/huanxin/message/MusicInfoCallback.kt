/*
 * Receives song details pushed by another user, together with the sender's id.
 */
package app.huanxin.message

import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo

/**
 * 环信音频信息的代理
 */
interface MusicInfoCallback {
    fun onMusicInfo(from:String, info: EMGetMusicInfo)
}
