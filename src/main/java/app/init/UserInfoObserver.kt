/*
 * Fills the main page's nickname and avatar from the observed user list. A null or empty list
 * shows the login prompt. Otherwise the loop stops at the first entry with user type 1 and shows
 * its nickname and a face or gender-based avatar, while type 0 entries met before it only set the
 * login prompt. The first face URL seen is also kept in process preferences.
 */
package app.init

import android.text.TextUtils
import androidx.lifecycle.Observer
import app.util.ImageLoader
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.R
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.tool.DeviceTool

class UserInfoObserver<T>(private val fragment: MainFragment) : Observer<Any?> {
    override fun onChanged(list: Any?) {
        // The observer is typed to Any?, so the value is cast here; a value that is not a list
        // throws.
        val list = list as List<HxUserInfo>?

        if (list == null || list.isEmpty()) {
            fragment.binding.tvMainNickName.text = DeviceTool.getResString(R.string.click_to_login)
            fragment.binding.ivMainHead.setImageResource(R.drawable.bg_head_default)
            return
        }

        for (hxUserInfo in list) {
            if (hxUserInfo.userType == 1) {
                // An empty nickname also resets the avatar to the default. The gender branch below
                // may replace it, but for a sex other than 1 or 2 the default stays.
                if (TextUtils.isEmpty(hxUserInfo.nickName)) {
                    fragment.binding.tvMainNickName.text = DeviceTool.getResString(R.string.please_get_a_nickname)
                    fragment.binding.ivMainHead.setImageResource(R.drawable.bg_head_default)
                } else {
                    fragment.binding.tvMainNickName.text = hxUserInfo.nickName
                }

                if (hxUserInfo.sex == 1) {
                    if (!TextUtils.isEmpty(hxUserInfo.face)) {
                        ImageLoader.loadImageUrl(fragment.binding.ivMainHead, hxUserInfo.face, com.dradenix.base.R.drawable.bg_head_boy_big)
                        // The stored face is written only while it is empty, so the first face
                        // saved is kept on later updates.
                        if (TextUtils.isEmpty(
                                ProcessPrefer().getString(
                                    ProcessPrefer.KeyConstant.FACE,
                                    ""
                                )
                            )
                        ) {
                            ProcessPrefer().setString(ProcessPrefer.KeyConstant.FACE, hxUserInfo.face)
                        }
                    } else {
                        fragment.binding.ivMainHead.setImageResource(com.dradenix.base.R.drawable.bg_head_boy_big)
                    }
                } else if (hxUserInfo.sex == 2) {
                    if (!TextUtils.isEmpty(hxUserInfo.face)) {
                        ImageLoader.loadImageUrl(fragment.binding.ivMainHead, hxUserInfo.face, com.dradenix.base.R.drawable.bg_head_girl_big)
                        if (TextUtils.isEmpty(
                                ProcessPrefer().getString(
                                    ProcessPrefer.KeyConstant.FACE,
                                    ""
                                )
                            )
                        ) {
                            ProcessPrefer().setString(ProcessPrefer.KeyConstant.FACE, hxUserInfo.face)
                        }
                    } else {
                        fragment.binding.ivMainHead.setImageResource(com.dradenix.base.R.drawable.bg_head_girl_big)
                    }
                }
                break
            } else if (hxUserInfo.userType == 0) {
                fragment.binding.tvMainNickName.text = DeviceTool.getResString(R.string.click_to_login)
                fragment.binding.ivMainHead.setImageResource(R.drawable.bg_head_default)
            }
        }
    }
}
