package app.usercenter.ui

import com.dradenix.usercenter.UserInfoSettingActivity
import androidx.lifecycle.Observer

/**
 * this is the observer for onChange method,
 * if the value is true, the close animation starts
 */
class SettingsFinishObserver(
    private val activity: UserInfoSettingActivity
) : Observer<Any?> {

    /**
     * Throws if the value is null or not a Boolean; finishes only on true.
     */
    override fun onChanged(t: Any?) {
        val shouldFinish = t as Boolean
        if (shouldFinish) {
            activity.startCloseAnimation()
        }
    }
}
