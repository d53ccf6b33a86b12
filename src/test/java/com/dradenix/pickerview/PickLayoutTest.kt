/*
 * Lays out a PickLayout with one child over 10 × 700 px with 20 px top padding, draws it into a
 * bitmap canvas, and checks the last rectangle drawn. That rectangle must span the full width from
 * the top padding down to the bottom and be painted with a linear gradient.
 */
package com.dradenix.pickerview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PickLayoutTest {

    @Test
    fun theGradientVeilIsDrawnOverTheChildrenFromBelowTheTopPadding() {
        val context = RuntimeEnvironment.getApplication()
        val layout = PickLayout(context, null)
        layout.addView(View(context))
        layout.setPadding(0, 20, 0, 0)
        // layout without a prior measure still sets the 10 × 700 bounds that the veil rectangle
        // must match.
        layout.layout(0, 0, 10, 700)
        val canvas = Canvas(Bitmap.createBitmap(10, 700, Bitmap.Config.ARGB_8888))
        layout.draw(canvas)
        // lastDrawnRect is the final rect drawn, so the veil is drawn after the children, over
        // them.
        val veil = shadowOf(canvas).lastDrawnRect
        assertEquals(listOf(0f, 20f, 10f, 700f), listOf(veil.left, veil.top, veil.right, veil.bottom))
        assertTrue(veil.paint.shader is LinearGradient)
    }
}
