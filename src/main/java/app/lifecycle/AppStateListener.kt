package app.lifecycle

/**
 * 监听app前后台切换
 */
interface AppStateListener {
    /**
     * Called when the app returns from the background to the foreground.
     */
    fun onBackToForeground()
    /**
     * Called when the app moves from the foreground to the background.
     */
    fun onForeToBackground()
}
