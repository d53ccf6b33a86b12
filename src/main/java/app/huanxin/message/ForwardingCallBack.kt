/*
 * Passes each of the three EMCallBack events unchanged to the wrapped LoginCallback. When that
 * callback is null, every event is dropped.
 */
package app.huanxin.message

import com.hyphenate.EMCallBack

class ForwardingCallBack(val callback: LoginCallback?): EMCallBack{
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onProgress(progress: Int, status: String?) {
        callback?.onProgress(progress,status)
    }

    override fun onError(code: Int, error: String?) {
        callback?.onError(code,error)
    }

}
