/*
 * Feeds synthetic touch sequences straight into the two pull-to-refresh containers, then reads
 * their state fields to see when a refresh fires. Pull distances are finger pixels: headerHeight
 * scaled by 1.7, or a huge value for the banner container that stops at maxPullOffset. One test
 * puts a scrolled RecyclerView inside to check that the container leaves the gesture to the list.
 * The last test steps the sun and cloud loading views frame by frame through draw.
 */
package com.dradenix.pulltorefresh

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PullToFreshTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Down at 0, a move to y, then up; returns how many refreshes the container reported. */
    private fun pull(view: ViewGroup, y: Float): Int {
        // A fresh listener is set on each call, so the count covers only refreshes caused by this
        // pull.
        var refreshes = 0
        // The two containers share no listener setter, so each is matched by type; any other
        // ViewGroup gets no listener and yields 0.
        when (view) {
            is PullToFreshContainer -> view.setOnRefreshListener { refreshes++ }
            is FullBannerPullToFreshContainer -> view.setOnRefreshListener { refreshes++ }
        }
        // All events sit at x 0 and time 0; only y changes, from 0 on down to y on move and up.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to y, MotionEvent.ACTION_UP to y)) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, 0f, at, 0))
        }
        return refreshes
    }

    @Test
    fun onlyAPullPastTheHeaderRefreshes() {
        val short = PullToFreshContainer(context, null).apply { addView(View(context)) }
        // Finger travel counts 1 / 1.7: this ends 5 px short of the header's height.
        assertEquals(0, pull(short, (short.headerHeight - 5) * 1.7f))
        assertEquals(0, short.status)
        val long = PullToFreshContainer(context, null).apply { addView(View(context)) }
        // With header height h, a finger move of (h + 5) × 1.7 is 5 px past the header, enough to
        // refresh. This pull leaves status at 3, while the short pull above leaves it at 0.
        assertEquals(1, pull(long, (long.headerHeight + 5) * 1.7f))
        assertEquals(3, long.status)
    }

    @Test
    fun theBannerPullStopsAtItsLimitAndRefreshesOnRelease() {
        val banner = FullBannerPullToFreshContainer(context, null).apply { addView(View(context)) }
        // 10 000 px is far past any limit, so the offset is clamped to maxPullOffset. The release
        // still reports one refresh.
        assertEquals(1, pull(banner, 10_000f))
        assertEquals(banner.maxPullOffset, banner.pullOffset)
        assertEquals(FullBannerPullToFreshContainer.STATE_RUNNING, banner.refreshState)
    }

    @Test
    fun aSecondPullPastTheHeaderDuringARefreshDoesNotRefreshAgain() {
        // The scroll-back is not run here, so the second pull starts with the content still past the header.
        val container = PullToFreshContainer(context, null).apply { addView(View(context)) }
        assertEquals(1, pull(container, (container.headerHeight + 5) * 1.7f))
        // The scroll-back never runs, so the content stays past the header. The second release
        // must see the refresh under way and not fire again.
        assertEquals(0, pull(container, (container.headerHeight + 5) * 1.7f))
        assertEquals(3, container.status)
        val banner = FullBannerPullToFreshContainer(context, null).apply { addView(View(context)) }
        assertEquals(1, pull(banner, 10_000f))
        assertEquals(0, pull(banner, 10_000f))
        assertEquals(FullBannerPullToFreshContainer.STATE_RUNNING, banner.refreshState)
    }

    @Test
    fun aListScrolledDownScrollsBackInsteadOfPulling() {
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 50
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(context).apply { minimumHeight = 40 }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
        }
        val container = PullToFreshContainer(context, null).apply { addView(list) }
        // Fixing the container at 200 px lets the list, 50 rows of 40 px or 2000 px in all,
        // actually scroll.
        val exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        container.measure(exactly, exactly)
        container.layout(0, 0, 200, 200)
        // Scrolled 400 px down, the list is away from its top, which is what makes the container
        // yield.
        list.scrollBy(0, 400)
        // The down event starts the gesture that the following move is judged against.
        container.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // A 170 px downward move would pull on a list at its top. Here the container declines to
        // intercept, so the list keeps the gesture and status stays 0.
        assertFalse(container.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, 170f, 0)))
        assertEquals(0, container.status)
    }

    @Test
    fun spinningSunWrapsAtAFullTurnAndThePulsingCloudTurnsBackAtOneAndAHalf() {
        val canvas = Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))
        val sun = SunLoadImageView(context, null).apply { startAnimation(null) }
        val cloud = CloudLoadImageView(context, null).apply { startAnimation(null) }
        // Each draw advances the sun by one frame. At 4 degrees a frame, 90 frames make 360, which
        // wraps to 0, and the 91st leaves 4.
        repeat(91) { sun.draw(canvas) }
        assertEquals(4f, sun.rotationAngle)
        // After 60 frames the cloud's step is negative, so its scale is shrinking after passing
        // its upper turning point.
        repeat(60) { cloud.draw(canvas) }
        assertEquals(-0.01f, cloud.scaleStep)
    }
}
