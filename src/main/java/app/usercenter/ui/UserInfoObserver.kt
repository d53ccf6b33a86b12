package app.usercenter.ui

import com.dradenix.account.data.AccountProvider
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.usercenter.UserInfoActivity
import androidx.lifecycle.Observer

/**
 * This class is an observer for user info
 * view model's onChange method.
 *
 * It is to update user view display while
 * user info changes
 *
 * It is for usage in [UserInfoActivity]
 */
class UserInfoObserver<T>(
        private val activity: UserInfoActivity
) : Observer<T> {

    /**
     * The value is cast to a nullable user info, so null is accepted and passed on to
     * updateUserInfo.
     */
    override fun onChanged(t: T) {
        val userInfo = t as HxUserInfo?
        activity.userInfo = userInfo
        // The branch follows the account login state, not whether the user info is null.
        if (AccountProvider.instance.isLoggedIn()) {
            activity.setLoginState(false)
            activity.enableActionView()
            activity.updateUserInfo(userInfo)
        } else {
            activity.setLoginState(true)
            activity.updateUnloginView()
        }
    }
}
