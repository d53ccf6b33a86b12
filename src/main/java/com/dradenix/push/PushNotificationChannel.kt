/*
 * Describes the app's notification channels by name, description, id, importance and flags; PUSH
 * uses default importance with vibration and lights on.
 */
package com.dradenix.push

import android.app.NotificationManager

enum class PushNotificationChannel(
        val channelName: String,
        val channelDesp: String,
        /**
         * Notification channel id
         */
        val channelId: String,
        val importance: Int,
        val vibrate: Boolean = false,
        val lights: Boolean = false,
        val enable: Boolean = true
) {
    /**
     * Normal notification
     */
    PUSH("推送通知", "推送通知", "app_push", NotificationManager.IMPORTANCE_DEFAULT, true, true)
}
