/*
 * Runs the sleep timer of MainGlobalViewModel on Robolectric's looper clock. Started with "1", the
 * timer is still active after 30 s, and its last text shows 00:20 to 00:39. After 61 s in all it
 * is inactive, and the listener's last text is the fixed label the test expects.
 */
package com.dradenix.mainmodule.viewmodel

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {

    @Test
    fun theTimerCountsDownAndItsEndLetsTheMessageBarShowAgain() {
        val model = MainGlobalViewModel()
        val texts = mutableListOf<String>()
        model.syncTimer("1", object : MainGlobalViewModel.TextUpdateListener {
            override fun onTextUpdate(text: String) {
                texts += text
            }
        })
        assertTrue(model.isTimerActive)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(model.isTimerActive)
        assertTrue(texts.last().matches(Regex("00:[23][0-9]")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertFalse(model.isTimerActive)
        assertEquals("设置时间", texts.last())
    }
}
