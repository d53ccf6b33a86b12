package app.dispatch

import android.os.Handler
import android.os.Looper

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Holds a single dispatcher that runs work on the Android main thread
 * through a [Handler] bound to [Looper.getMainLooper].
 */
@Suppress("unused")
object MainThreadDispatcher {

    /**
     * The shared main-thread dispatcher.
     */
    @JvmField
    public val instance: HandlerDispatcher = run {
        // The handler is built on the main looper, so every block dispatched here runs on the UI
        // thread.
        val handler = Handler(Looper.getMainLooper())
        // The name only labels the dispatcher in debugging and toString output; it does not affect
        // scheduling.
        handler.asCoroutineDispatcher("MJ_UI_DISPATCHER")
    }
}
