package app.login.callback

import app.huanxin.message.ConversationHistoryCallback
import app.huanxin.message.TentInfoManager
import com.hyphenate.chat.EMClient
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mjemotion.login.viewmodel.MJEMLoginViewModel

/**
 * Class to handle receiving the result of the EM login.
 */
class LoginCallback(
        private val loginViewModel: MJEMLoginViewModel,
        private val userInfo: HxUserInfo
) : app.huanxin.message.LoginCallback {

    /**
     * function: onError
     * Method to handle receive login error information.
     *
     * usage: send the empty information
     */
    override fun onError(i: Int, s: String?) {
        // A null result tells observers the login failed; no user info is passed on.
        loginViewModel.userInfoResult.postValue(null)
    }

    /**
     * function: onSuccess
     * Method to handle receive login success information.
     *
     * usage: fetch the conversations from the server,
     * send the user information
     */
    override fun onSuccess() {
        // The interaction list and server conversations are fetched before the user info is
        // posted.
        TentInfoManager.instance.getInteractionList()
        EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(ConversationHistoryCallback())
        // Observers get the same user info that was handed to the constructor.
        loginViewModel.userInfoResult.postValue(userInfo)
    }

    /**
     * Progress updates are ignored.
     */
    override fun onProgress(i: Int, s: String?) {

    }
}
