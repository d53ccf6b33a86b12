/*
 * Holds start, pause, resume and stop timestamps that callers can pass to isExpired.
 */
package app.video.player

class TimeoutChecker {
    var startTime: Long = 0
    var pauseTime: Long = 0
    var resumeTime: Long = 0
    var stopTime: Long = 0

    // 未标记时间或距标记时间已满一分钟即视为超时
    fun isExpired(markTime: Long): Boolean {
        return markTime == 0L || System.currentTimeMillis() - markTime >= 60000L
    }
}
