/*
 * Reacts to a user-info update by building a new action popup for the fragment's current tent view
 * and storing it in fragment.campAdapter. It styles the popup for an online or offline seat user,
 * shows it above the tent view, and posts an analytics event. It then asks TentInfoManager for
 * music info, and MusicInfoCallback fills the song area of whichever popup campAdapter holds at
 * that point. The popup must therefore be assigned before the music request.
 */
package app.rennorix

import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import app.eventlog.EventTask
import app.huanxin.message.TentInfoManager
import app.tent.action.TentActionPopup
import app.util.EventPoster
import app.util.text.TextFormatter
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.TentActionInvoker
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

class HxUserInfoObserver<T>(val fragment: MainSceneFragment) :
    Observer<Any> {
    override fun onChanged(t: Any?) {
        // Null updates are ignored. Any non-null value must be an HxUserInfo, or the cast below
        // throws ClassCastException.
        t?.let { userInfo ->
            val info = userInfo as HxUserInfo
            val context = fragment.requireContext()
            // The fragment must already have a tent view, because a null one throws here.
            val tentView = fragment.tentView!!
            fragment.campAdapter = TentActionPopup(context, tentView.direction,info, TentActionInvoker(this@HxUserInfoObserver))
            fragment.campAdapter?.apply {
                this.tentView = tentView
                seatUser = tentView.tentUserInfo
                if (popupWindow.isShowing) {
                    clearUser()
                }
                val location = IntArray(2)

                tentView.getLocationInWindow(location)
                // 获取目标view的高度和宽度
                val tentHeight = tentView.measuredHeight
                val tentWidth = tentView.measuredWidth
                // 获取弹窗的宽度
                val width = popupWindow.width
                // A missing tent view, a missing seat user or the status "offline" all count as
                // offline, and in that case the offline panel replaces the song row.
                if (this.tentView ==null || this.tentView?.tentUserInfo == null || this.tentView?.tentUserInfo?.hxUserStatus == "offline") {
                    binding.clOffLine.visibility = View.VISIBLE
                    binding.outLaySongName.visibility = View.GONE
                } else {
                    binding.clOffLine.visibility = View.GONE
                    binding.outLaySongName.visibility = View.VISIBLE
                }

                if (this.tentView ==null || this.tentView?.tentUserInfo == null || this.tentView?.tentUserInfo?.hxUserStatus == "offline") {
                    // imageAlpha runs from 0 to 255, so 153 draws the avatar partly transparent
                    // and 255 draws it fully opaque.
                    binding.ivHead.imageAlpha = 153
                } else {
                    binding.ivHead.imageAlpha = 255
                }
                // Every branch anchors at TOP|START, so the offsets are absolute window positions
                // derived from location, not positions relative to the tent view.
                when(position){
                    1 -> {
                        val xOffset = location[0]- DeviceTool.getDimension(R.dimen.x15).toInt()
                        val yOffset = location[1] - contentWidth
                        popupWindow.showAtLocation(tentView, Gravity.TOP or Gravity.START, xOffset, yOffset)
                    }
                    0 -> {
                        val xOffset = location[0] - (width - tentHeight - DeviceTool.getDimension(R.dimen.x15))
                        // 计算弹窗显示在目标View上方的Y坐标
                        val yOffset = location[1] - contentWidth
                        popupWindow.showAtLocation(tentView, Gravity.TOP or Gravity.START, xOffset.toInt(), yOffset)
                    }
                    else -> {
                        // 计算X坐标,使弹窗水平中心对齐目标View
                        val xOffset = location[0]-(width - tentWidth).toFloat()/2
                        // 计算Y坐标,使弹窗显示在目标View上方
                        val yOffset = location[1] - contentWidth
                        // 在指定位置显示弹窗
                        popupWindow.showAtLocation(tentView, Gravity.TOP or Gravity.START, xOffset.toInt(), yOffset)

                    }
                }
                // Queues the info-shown event on the event thread type at normal priority.
                EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_FOREST_INFO_SW, 2,
                    TextFormatter.createBundleWithString(1, "key_event_params", "0")
                ),ThreadType.EVENT, ThreadPriority.NORMAL)
            }
            //加载歌曲信息
            TentInfoManager.instance.getMusicInfo(info.name, MusicInfoCallback(this@HxUserInfoObserver))
        }

    }
}
