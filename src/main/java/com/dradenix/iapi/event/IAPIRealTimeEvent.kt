/*
 * Interface with one call per real-time event; EventParam is a plain holder of nullable values.
 */
package com.dradenix.iapi.event

import app.api.ApiInterface

/**
 * Receives the real-time events that RealTimeEventTask reports, one EventParam per event.
 */
interface IAPIRealTimeEvent : ApiInterface {

    fun event(param: EventParam)

    class EventParam {
        /** 事件id */
        @JvmField
        var eventId: String? = null

        /** 事件的扩展参数 */
        @JvmField
        var items: List<String>? = null

        /** 事件发生的时间戳 */
        @JvmField
        var timestamp: String? = null

        /** 当前会话id */
        @JvmField
        var sessionId: String? = null

        /** 上一个事件的id */
        @JvmField
        var lastEventId: String? = null
    }
}
