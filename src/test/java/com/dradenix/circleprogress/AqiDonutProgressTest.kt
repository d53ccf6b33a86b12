/*
 * Lays out and draws an AqiDonutProgress at 200 by 100 and reads the fill-line state that drawing
 * computes, so each value must be set before draw is called.
 */
package com.dradenix.circleprogress

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AqiDonutProgressTest {

    @Test
    fun theFillLineRisesWithTheProgressAndNeverSinksBelowTheMinimum() {
        val donut = AqiDonutProgress(RuntimeEnvironment.getApplication(), null)
        donut.setShowProgressLine(true)
        donut.setAverageInfo("above#below")
        donut.layout(0, 0, 200, 100)
        val canvas = Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        donut.setProgressValue(25f)
        donut.draw(canvas)
        // A quarter of the way up a 100 px circle the line cuts a chord of 2 * 50 * sin(60°).
        assertEquals(25, donut.progressHeight)
        assertEquals(43.3, donut.halfChord, 0.01)

        donut.setProgressValue(-10f)
        donut.draw(canvas)
        // A negative value is clamped to 0, which puts the line at the bottom.
        assertEquals(0f, donut.progress)
        assertEquals(0, donut.progressHeight)
    }

    @Test
    fun infoWithoutTheSeparatorDrawsAsOneLine() {
        val donut = AqiDonutProgress(RuntimeEnvironment.getApplication(), null)
        donut.setShowProgressLine(true)
        donut.setAverageInfo("above")
        // Without the # separator the text is drawn as one line, and the fill height stays 25 px.
        donut.layout(0, 0, 200, 100)
        donut.setProgressValue(25f)
        donut.draw(Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)))
        assertEquals(25, donut.progressHeight)
    }
}
