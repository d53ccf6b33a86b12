/*
 * Handles encoding messages on a HandlerThread. what 1 passes an Allocation and arg1 to the
 * presenter's doEncodeFrame, and what 2 ends encoding and quits the thread.
 */
package video.webp

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.renderscript.Allocation
import com.dradenix.camerax.presenter.Video2WebpPresenter

/**
 * Description : 视频转webp Handler
 */
class Video2WebpHandler(private val presenter: Video2WebpPresenter,
                        private val thread: HandlerThread)
    : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 编码一帧
            1 -> {
                // Messages without obj are skipped.
                msg.obj?.let {
                    presenter.doEncodeFrame(it as Allocation,msg.arg1)
                }
            }
            // 结束编码
            2 -> {
                presenter.endEncode()
                // After quit the looper stops, so messages sent later are not handled.
                thread.quit()
            }
        }
        // Returning true marks every message as handled, unknown what values included, so the
        // Handler's own handleMessage never runs.
        return true
    }

}
