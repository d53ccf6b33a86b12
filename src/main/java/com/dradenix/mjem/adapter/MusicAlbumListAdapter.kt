/*
 * Displays a list of audio entries as cards, each showing cover art, name, summary, formatted
 * duration and play-state indicators. Callers fill the public audioList directly, and both
 * getItemCount and onBindViewHolder read it by position. onCreateViewHolder inflates the same
 * layout for every view type. onBindViewHolder then rebinds each recycled holder, setting every
 * visibility and selection flag from the entry's playState.
 */
package com.dradenix.mjem.adapter

import app.music.adapter.AudioClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CardViewBinding
import app.util.DateFormatUtils
import com.bumptech.glide.Glide
import com.dradenix.http.musicinfo.bean.PSMusicListResp
import com.dradenix.mjem.R
import java.util.Date

class MusicAlbumListAdapter(val onItemClick: ((audio: PSMusicListResp.Audio, position: Int) -> Unit)) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val audioList = ArrayList<PSMusicListResp.Audio>()
    /**
     * One fade-in animation is shared by all rows and only built when a playing row is first
     * bound.
     */
    private val alpha0To1 = lazy {
        AlphaAnimation(0F, 1F)
    }

    override fun getItemCount(): Int {
        return audioList.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MusicAlbumViewHolder.
        with(holder as MusicAlbumViewHolder) {
            val audio = audioList[position]
            Glide.with(itemView.context).load(audio.icon)
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(binding.coverImage)
            binding.infoText.text = audio.name
            binding.respectCount.text = audio.summary
            // len is scaled by 1000 into milliseconds. For example, 3725 becomes 3,725,000, which
            // exceeds one hour (3,600,000), so it uses "HH:mm:ss".
            binding.saveCount.text = DateFormatUtils.formatDate(Date(audio.len.times(1000L)),
                if (audio.len.times(1000L) > 60 * 60 * 1000) "HH:mm:ss"
                else "mm:ss"
            )
            // The listener receives the holder, entry and position, so it can reach this adapter.
            itemView.setOnClickListener(AudioClickListener(this, audio, position))
            // States 1, 2 and 3 count as current, which highlights the card and shows the avatar.
            val isCurrentAudio =
                audio.playState == 2 || audio.playState == 1 || audio.playState == 3
            binding.videoContainer.isSelected = isCurrentAudio
            binding.infoText.isSelected = isCurrentAudio
            binding.respectCount.isSelected = isCurrentAudio
            if (isCurrentAudio) {
                binding.authorAvatar.visibility = View.VISIBLE
            } else {
                binding.authorAvatar.visibility = View.GONE
            }

            when (audio.playState) {
                // downloading
                1 -> {
                    binding.respectLottie.visibility = View.GONE
                    binding.saveLottie.visibility = View.VISIBLE
                }
                // playing
                2 -> {
                    binding.respectLottie.visibility = View.VISIBLE
                    // The shared animation's duration is reset to one second on each bind before
                    // it starts.
                    binding.respectLottie.startAnimation(alpha0To1.value.apply {
                        duration = 1000
                    })
                    binding.saveLottie.visibility = View.GONE
                }
                // Idle and state 3 hide both indicators, so a recycled view loses any earlier
                // indicator.
                0, 3 -> {
                    binding.respectLottie.visibility = View.GONE
                    binding.saveLottie.visibility = View.GONE
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MusicAlbumViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_music, parent, false)
        )
    }

    inner class MusicAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: CardViewBinding
        /**
         * Exposes the owning adapter to code holding only the holder.
         */
        val adapter = this@MusicAlbumListAdapter

        init {
            binding = CardViewBinding.bind(itemView)
        }
    }

}
