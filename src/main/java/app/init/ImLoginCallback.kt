package app.init

import app.huanxin.message.LoginCallback
import app.log.LogReporter

/**
 * class to observe IM login information
 */
class ImLoginCallback : LoginCallback {

    /**
     * receiving error message when login IM.
     */
    override fun onError(code: Int, message: String?) {
        // Errors are only logged; the code and message are not recorded.
        LogReporter.info("devTagMain", " 登录环信正式账户失败")
    }

    /**
     * receiving success message when login IM.
     */
    override fun onSuccess() {
        // The success path only logs here.
        LogReporter.info("devTagMain", " 登录环信正式账户成功，加入聊天室")
    }

    /**
     * receiving process message when login IM.
     */
    override fun onProgress(code: Int, message: String?) {

    }
}
