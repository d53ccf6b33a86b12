/*
 * Gives each push feedback kind a fixed numeric action id, which value() returns when the feedback
 * is reported.
 */
package com.dradenix.push

/**
 * Action ids of the feedback sent to the push SDK for one message (custom ids 90001..90999).
 */
enum class FeedMessageType(private val actionId: Int) {
    /**
     * Payload arrived
     */
    PUSH_ARRIVED(90001),

    /**
     * Notification shown
     */
    PUSH_ARRIVED_SHOW(90002),

    /**
     * Notification clicked
     */
    PUSH_CLICK(90003),

    /**
     * Target page opened
     */
    PUSH_OPEN_SUCCESS(90004);

    fun value(): Int = actionId
}
