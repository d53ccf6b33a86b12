/*
 * Receives a chat login outcome, which LoginCallbackAdapter forwards from the SDK with the same
 * arguments.
 */
package app.huanxin.message

/**
 * 登录回调
 */
public interface LoginCallback {
    public fun onError(code: Int, error: String?)

    public fun onSuccess()

    public fun onProgress(progress: Int, status: String?)
}
