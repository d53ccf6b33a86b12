/*
 * Ties the EventBus subscription to the window. The view registers on attach and unregisters on
 * detach, so the bus does not keep a view that has left the screen. Both handlers run on the main
 * thread, so events posted from any thread may change the view.
 */
package com.dradenix.badge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.core.bus.EventBus
import app.subscriber.badge.BadgeStyleEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A count badge: while attached it takes the count and style events of BadgeSubscriberIndex, and
 * hides itself at zero.
 */
class BadgeView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.EventBusHolder.instance.bus.register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.EventBusHolder.instance.bus.unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBadgeNum(type: BadgeType) {
        text = type.num.toString()
        // Only num > 0 shows the badge, so a negative count hides it too. The text is set even
        // while the badge is hidden.
        visibility = if (type.num > 0) VISIBLE else GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBadgeStyle(event: BadgeStyleEvent) {
        setTextColor(event.textColor)
    }
}
