package app.huanxin.message

import com.hyphenate.EMCallBack

/**
 * Adapts EMCallBack to LoginCallback; a null callback makes every event a no-op.
 */
class ForwardingCallBack(val callback: LoginCallback?): EMCallBack{
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onProgress(p0: Int, p1: String?) {
        callback?.onProgress(p0,p1)
    }

    override fun onError(p0: Int, p1: String?) {
        callback?.onError(p0,p1)
    }

}
