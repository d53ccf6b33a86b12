/*
 * Builds a popup over a tent seat that shows one user's avatar, name, sign and gender, and offers
 * pat, hug, show-heart and listen-song actions. The constructor sizes the window, inflates the
 * binding, gives each view an ActionClickListener by index and fills in the user's details. An
 * action click goes through performAction, which passes the type to the listener, reports it
 * through trackAction and dismisses the popup. Any other dismiss reports code 0, controlled by
 * shouldReportDismiss.
 */
package app.tent.action

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import app.drawable.AlphaStateDrawable
import app.eventlog.EventTask
import app.placeholder2.MJRouter
import app.ui.binding.PopWindowTentActionBinding
import app.util.EventPoster
import app.util.ImageLoader
import app.util.ResourceUtils
import app.util.text.TextFormatter
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.data.TentActionType
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

class TentActionPopup(
    private val context: Context,
    val position: Int,
    private val hxUserInfo: HxUserInfo,
    private val listener: (TentActionType, View, EMGetMusicInfo?) -> Unit
) {

    val popupWindow: PopupWindow = PopupWindow(context)
    lateinit var binding: PopWindowTentActionBinding
    lateinit var alphaOutAnim: ObjectAnimator
    lateinit var alphaInAnim: ObjectAnimator
    /**
     * Content width is the x188 dimension minus the x42 dimension, each truncated to whole pixels
     * before subtracting.
     */
    val contentWidth = DeviceTool.getDimension(R.dimen.x188).toInt() -
            DeviceTool.getDimension(R.dimen.x42).toInt()
    var seatUser: TentSeatsInfoResp.TentUserInfo? = null
    var tentView: TentView? = null
    var songInfo: EMGetMusicInfo? = null
    // Cleared when an action closes the popup, so that dismiss is not reported twice
    private var shouldReportDismiss = true

    init {
        // PopupWindow calls this from inside dismiss(), so a dismiss from an outside touch or from
        // clearUser reports code 0 unless performAction cleared the flag first.
        popupWindow.setOnDismissListener {
            if (shouldReportDismiss) {
                trackAction(0)
            }
        }
        popupWindow.width = DeviceTool.getDimension(R.dimen.x244).toInt()
        popupWindow.height = DeviceTool.getDimension(R.dimen.x188).toInt()
        // A non-null background together with isOutsideTouchable lets a touch outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        binding = PopWindowTentActionBinding.inflate(LayoutInflater.from(context), null, false)
        popupWindow.contentView = binding.root

        binding.ivPat.background = AlphaStateDrawable(DeviceTool.getDrawable(R.drawable.action_pat), 0.1f, 1, Color.BLACK)
        binding.ivHug.background = AlphaStateDrawable(DeviceTool.getDrawable(R.drawable.action_hug), 0.1f, 1, Color.BLACK)
        binding.ivShowHeart.background = AlphaStateDrawable(DeviceTool.getDrawable(R.drawable.action_show_heart), 0.1f, 1, Color.BLACK)
        binding.ivListenSong.background = AlphaStateDrawable(DeviceTool.getDrawable(R.drawable.action_listen_song), 0.1f, 1, Color.BLACK)
        // The index selects the branch in onClick: 0 to 2 open the user center, and 3 to 6 perform
        // an action.
        binding.ivHead.setOnClickListener(ActionClickListener(0, this))
        binding.tvName.setOnClickListener(ActionClickListener(1, this))
        binding.tvSex.setOnClickListener(ActionClickListener(2, this))
        binding.ivPat.setOnClickListener(ActionClickListener(3, this))
        binding.ivHug.setOnClickListener(ActionClickListener(4, this))
        binding.ivShowHeart.setOnClickListener(ActionClickListener(5, this))
        binding.ivListenSong.setOnClickListener(ActionClickListener(6, this))

        // The bubble background depends on where the tent sits
        when (position) {
            // Position 0 takes the _right background, 1 takes the _left one, and every other value
            // takes the _middle one.
            0 -> binding.layContent.setBackgroundResource(R.drawable.bg_action_pop_right)
            1 -> binding.layContent.setBackgroundResource(R.drawable.bg_action_pop_left)
            else -> binding.layContent.setBackgroundResource(R.drawable.bg_action_pop_middle)
        }

        // When the popup shows the signed-in account itself, the name and sex come from
        // AccountProvider. The avatar URL and sign still come from hxUserInfo in showGender.
        if (hxUserInfo.name == AccountProvider.instance.getUserName()) {
            binding.tvName.text = AccountProvider.instance.getNickName()
            showGender(AccountProvider.instance.getSex())
        } else {
            binding.tvName.text = hxUserInfo.nickName
            showGender(hxUserInfo.sex)
        }
        
        binding.lottieLoading.visibility = View.VISIBLE
        binding.lottieLoading.playAnimation()
        // The loading layout fades from 1 to 0 over 800 ms. The playing layout waits 400 ms and
        // then fades in over 800 ms, so the two fades overlap from 400 to 800 ms and the fade-in
        // ends at 1200 ms. Neither animation is started here.
        alphaOutAnim = ObjectAnimator.ofFloat(binding.laySongLoading, "alpha", 1F, 0F).apply { duration = 800L }
        alphaInAnim = ObjectAnimator.ofFloat(binding.layPlaying, "alpha", 0F, 1F).apply {
            duration = 800L
            startDelay = 400L
        }
    }

    inner class ActionClickListener(private val action: Int, private val owner: TentActionPopup) : View.OnClickListener {
        override fun onClick(view: View) {
            // Head (0) and sign (2) clicks report code 5 before opening the user center, but a
            // name (1) click reports nothing. Actions 3 to 6 run only when
            // ResourceUtils.isClickAllowed() returns true, and only listen-song passes songInfo
            // on.
            when (action) {
                0 -> {
                    owner.trackAction(5)
                    openUserCenter(owner)
                }
                1 -> openUserCenter(owner)
                2 -> {
                    owner.trackAction(5)
                    openUserCenter(owner)
                }
                3 -> if (ResourceUtils.isClickAllowed()) {
                    performAction(owner, TentActionType.ACTION_PAT, view, null)
                }
                4 -> if (ResourceUtils.isClickAllowed()) {
                    performAction(owner, TentActionType.ACTION_HUG, view, null)
                }
                5 -> if (ResourceUtils.isClickAllowed()) {
                    performAction(owner, TentActionType.ACTION_SHOW_HEART, view, null)
                }
                6 -> if (ResourceUtils.isClickAllowed()) {
                    performAction(owner, TentActionType.ACTION_LISTEN_SONG, view, owner.songInfo)
                }
                else -> throw NullPointerException()
            }
        }
    }

    fun trackAction(i: Int) {
        // Sends the code as text under key_event_params. The code is 0 for a plain dismiss, 5 for
        // a profile click, or the action's intTag, and the event runs on the EVENT thread type at
        // normal priority.
        EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_FOREST_OTHERS_CK, 2, 
            TextFormatter.createBundleWithString(1, "key_event_params", i.toString())), 
            ThreadType.EVENT, ThreadPriority.NORMAL)
    }

    /**
     * Clears the seat and tent references before dismissing. This dismiss reports code 0 unless an
     * earlier action cleared shouldReportDismiss.
     */
    fun clearUser() {
        tentView = null
        seatUser = null
        popupWindow.dismiss()
    }

    private fun showGender(sex: Int) {
        val headUrl = hxUserInfo.face
        // Sex 2 selects the girl placeholder, the female icon and the "she" hint, and every other
        // value falls to the boy set. A non-empty face URL loads with the placeholder behind it,
        // and an empty one shows only the placeholder.
        if (sex == 2) {
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoader.loadImageUrl(binding.ivHead, headUrl, R.drawable.bg_head_girl_big)
            } else {
                ImageLoader.loadImageRes(binding.ivHead, R.drawable.bg_head_girl_big)
            }
            ImageLoader.loadImageRes(binding.ivSex, R.drawable.female)
            binding.tvSongHint.text = DeviceTool.getResString(R.string.she_is_listening)
        } else {
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoader.loadImageUrl(binding.ivHead, headUrl, R.drawable.bg_head_boy_big)
            } else {
                ImageLoader.loadImageRes(binding.ivHead, R.drawable.bg_head_boy_big)
            }
            ImageLoader.loadImageRes(binding.ivSex, R.drawable.male)
            binding.tvSongHint.text = DeviceTool.getResString(R.string.he_is_listening)
        }
        // An empty sign leaves the text that the layout gave tvSex.
        if (!TextUtils.isEmpty(hxUserInfo.sign)) {
            binding.tvSex.text = hxUserInfo.sign
        }
    }

    private fun openUserCenter(owner: TentActionPopup) {
        // The Intent only collects the user's fields as extras, which are copied into the
        // user/userCenter router request and navigated from the popup's context.
        val intent = Intent()
        intent.putExtra("nick_name", owner.hxUserInfo.nickName)
        intent.putExtra("hx_id", owner.hxUserInfo.name)
        intent.putExtra("sign", owner.hxUserInfo.sign)
        intent.putExtra("sex", owner.hxUserInfo.sex)
        intent.putExtra("face", owner.hxUserInfo.face)
        MJRouter.instance.createRequest("user/userCenter").apply { 
            extras.putAll(intent.extras) 
        }.navigate(owner.context) 
    }

    private fun performAction(owner: TentActionPopup, type: TentActionType, view: View, info: EMGetMusicInfo?) {
        // The listener runs first, then the report is sent, then the flag is cleared. Clearing it
        // before dismiss() matters because the dismiss listener fires during that call and would
        // otherwise also report code 0.
        owner.listener(type, view, info)
        owner.trackAction(type.intTag)
        owner.shouldReportDismiss = false
        owner.popupWindow.dismiss()
    }
}
