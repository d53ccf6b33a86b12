/*
 * run calls two refreshes on the observer's fragment, the scene before the entrance, and returns
 * nothing.
 */
package app.init

/**
 * Runs on the pager's message queue when no material download is started: code 0 means the
 * local materials are current, code 1 that the material request failed. Either way the scene
 * and the back-to-camp entrance are refreshed from the materials already on the device.
 */
class MaterialResRunnable(
        private val code: Int,
        private val observer: MaterialResObserver
) : Runnable {
    override fun run() {
        observer.fragment.refreshCurrentScene()
        observer.fragment.updateTentEntrance()
    }
}
