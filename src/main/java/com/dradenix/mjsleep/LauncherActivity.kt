/*
 * Serves as a pass-through entry screen: it loads the splash drawable before the base setup,
 * starts MainActivity only when it is the task root, and finishes in every case.
 */
package com.dradenix.mjsleep

import android.content.Intent
import android.os.Bundle
import com.dradenix.base.MJActivity
import com.dradenix.base.splash.loadSplashDrawable
import app.log.LogReporter

class LauncherActivity : MJActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Loads the splash drawable; an animated splash starts playing on the main thread
        loadSplashDrawable(applicationContext)
        super.onCreate(savedInstanceState)
        try {
            // Skipped when other activities already sit below this one in the task.
            if (isTaskRoot())
                startActivity(Intent(this, MainActivity::class.java))
        } catch (e: Throwable) {
            LogReporter.errorWithStack("LauncherActivity", e)
        }
        finish()
    }

    override fun needTransparentStatusBar(): Boolean {
        return false
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
    }
}
