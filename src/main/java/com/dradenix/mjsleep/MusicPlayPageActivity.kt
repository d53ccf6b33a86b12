/*
 * Shows a page whose layout is inflated through view binding, then puts a new MusicPlayFragment
 * into its container when the activity is created.
 */
package com.dradenix.mjsleep

import android.os.Bundle
import android.view.LayoutInflater
import app.core.init.view.ActPlaymusicPageBinding
import com.dradenix.base.MJActivity
import com.dradenix.mjem.fragment.MusicPlayFragment
import com.dradenix.mjsleep.R

class MusicPlayPageActivity : MJActivity() {

    lateinit var actPlaymusicPageBinding: ActPlaymusicPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actPlaymusicPageBinding = ActPlaymusicPageBinding.inflate(LayoutInflater.from(this))
        setContentView(actPlaymusicPageBinding.root)
        // This runs on every onCreate, including recreation. replace swaps out whatever fragment
        // the container already holds, so the container keeps only one MusicPlayFragment.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.play_music_page, MusicPlayFragment())
        }.commit()

    }
}
