/*
 * Handles one tent action (pat, hug, heart or listen to song) for the tent held in the fragment of
 * the given HxUserInfoObserver. As a Function3, it can be passed anywhere a lambda of action type,
 * view and song info is expected. invoke checks, in order, for tent user info, login, a nickname
 * and the user's own tent id, and stops at the first failure with the matching prompt or dialog.
 * Past those checks, pat, hug and heart play a Lottie animation over the tent at once and send an
 * interaction message only when RateLimiter allows it. Listen-song needs a song id and the
 * limiter's approval before it publishes the song info and sends.
 */
package com.dradenix.mainmodule

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import app.dialog.type.BasicDialogType.DialogBuilder
import app.huanxin.message.TentInfoManager
import app.rennorix.HxUserInfoObserver
import app.rennorix.UpdateBindListener
import g.a.a.ratelimit.RateLimiter
import app.util.ToastUtils
import com.airbnb.lottie.LottieAnimationView
import com.dradenix.account.data.AccountProvider
import com.dradenix.mainmodule.data.TentActionType
import com.dradenix.mainmodule.viewmodel.CampEventTag
import com.dradenix.mjemotion.huanxin.HXInteractionTag
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo

/**
 * Keeps only the observer; the fragment is read from it again on each invoke.
 */
class TentActionInvoker(val observer: HxUserInfoObserver<*>) : Function3<TentActionType, View, EMGetMusicInfo?, Unit> {

    override fun invoke(id: TentActionType, view: View, entity: EMGetMusicInfo?) {
        // fragment.tentView must be set before an action fires, since it is dereferenced with !!
        // throughout.
        val fragment = observer.fragment
        // 是否有用户信息
        if (fragment.tentView!!.getTentUserInfo() == null) {
            return
        }
        // 是否登入
        if (!AccountProvider.instance.isLoggedIn()) {
            // Not logged in: the fragment's lazily built login dialog is shown, and nothing else
            // happens.
            fragment.loginTipDialog.showLoginDialog()
            return
        }
        // 是否已经设置好昵称、签名
        if (TextUtils.isEmpty(AccountProvider.instance.getNickName())) {
            // An empty or null nickname posts CAMP_EVENT_SHOW_INFO_SETTING_WINDOW to the shared
            // view model instead of acting.
            fragment.mainGlobalViewModel.postCampEvent(CampEventTag.CAMP_EVENT_SHOW_INFO_SETTING_WINDOW)
            return
        }
        // 判断是否有帐篷id
        if (fragment.mainGlobalViewModel.getCurrentTentId() == null) {
            // Without the user's own tent id, a dialog explains that a tent is needed first, and
            // its positive button is wired to UpdateBindListener.
            DialogBuilder(
                fragment.requireContext()
            ).apply {
                dismissOnClick = true
                title = "提示"
                message = "想和朋友互动需要先有一顶自己的帐篷"
                positiveText = "进入帐篷"
                negativeText = "再逛逛"
                positiveListener = UpdateBindListener(fragment)
            }.show()
            return
        }
        // 根据用户信息取出环信id
        val hx = fragment.tentView!!.getTentUserInfo()?.hx ?: return

        // The sender name for every message is the user's nickname, which the check above found
        // non-empty.
        val tentName = AccountProvider.instance.getNickName()
        when (id) {
            TentActionType.ACTION_PAT -> {
                // 拍拍
                fragment.patAnimation =
                    LottieAnimationView(fragment.requireContext()).apply {
                        tag = System.currentTimeMillis()
                    }
                fragment.patAnimation?.let {
                    if (it.parent == null) {
                        it.setImageAssetsFolder("pat/images")
                        it.setAnimation("pat/data.json")
                        val linearLayoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Sized to the tent view's reported width and height and placed at its
                        // x/y, so the animation is drawn over the tent inside frameLayout.
                        linearLayoutParams.width = fragment.tentView!!.getMViewWidth()
                        linearLayoutParams.height = fragment.tentView!!.getMViewHeight()
                        it.x = fragment.tentView!!.x
                        it.y = fragment.tentView!!.y
                        it.layoutParams = linearLayoutParams
                        fragment.binding.frameLayout.addView(fragment.patAnimation)
                    }
                    it.playAnimation()
                }
                // 拦截点击请求，发送动画并消息
                if (RateLimiter.Holder.instance.allowAction(hx, id)) {
                    TentInfoManager.instance
                        .sendInteraction(hx, HXInteractionTag.PAT, tentName)
                }
            }
            // Same flow as pat, using the hug assets and HXInteractionTag.HUG.
            TentActionType.ACTION_HUG -> {
                // 抱抱
                fragment.hugAnimation =
                    LottieAnimationView(fragment.requireContext()).apply {
                        tag = System.currentTimeMillis()
                    }
                fragment.hugAnimation?.let {
                    if (it.parent == null) {
                        it.setImageAssetsFolder("hug/images")
                        it.setAnimation("hug/data.json")
                        val linearLayoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        linearLayoutParams.width = fragment.tentView!!.getMViewWidth()
                        linearLayoutParams.height = fragment.tentView!!.getMViewHeight()
                        it.x = fragment.tentView!!.x
                        it.y = fragment.tentView!!.y
                        it.layoutParams = linearLayoutParams
                        fragment.binding.frameLayout.addView(fragment.hugAnimation)
                    }
                    it.playAnimation()
                }
                // 拦截点击请求，发送动画并消息
                if (RateLimiter.Holder.instance.allowAction(hx, id)) {
                    TentInfoManager.instance
                        .sendInteraction(hx, HXInteractionTag.HUG, tentName)
                }
            }
            // Same flow as pat, using the heart assets and HXInteractionTag.HEART.
            TentActionType.ACTION_SHOW_HEART -> {
                // 心动
                fragment.heartAnimation =
                    LottieAnimationView(fragment.requireContext()).apply {
                        tag = System.currentTimeMillis()
                    }
                fragment.heartAnimation?.let {
                    if (it.parent == null) {
                        it.setImageAssetsFolder("heart/images")
                        it.setAnimation("heart/data.json")
                        val linearLayoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        linearLayoutParams.width = fragment.tentView!!.getMViewWidth()
                        linearLayoutParams.height = fragment.tentView!!.getMViewHeight()
                        it.x = fragment.tentView!!.x
                        it.y = fragment.tentView!!.y
                        it.layoutParams = linearLayoutParams
                        fragment.binding.frameLayout.addView(fragment.heartAnimation)
                    }
                    it.playAnimation()
                }
                // 拦截点击请求，发送动画并消息
                if (RateLimiter.Holder.instance.allowAction(hx, id)) {
                    TentInfoManager.instance.sendInteraction(hx, HXInteractionTag.HEART, tentName)
                }
            }
            TentActionType.ACTION_LISTEN_SONG -> {
                // A null entity, a null song or a null song id all end with a toast and no
                // message.
                if (entity?.song == null || entity.song?.id == null) {
                    ToastUtils.showToast("暂未获取到对方的歌曲信息", 0)
                    return
                }

                // 拦截点击请求，发送动画并消息
                if (!RateLimiter.Holder.instance.allowAction(hx, id)) {
                    return
                }

                // Assigning value is a main-thread LiveData set, and it publishes the song info to
                // musicInfoLiveData observers before the SONG message is sent.
                fragment.mainGlobalViewModel.musicInfoLiveData.value = entity
                // 成功后发送消息
                TentInfoManager.instance.sendInteraction(hx, HXInteractionTag.SONG, tentName)
            }
            else -> {
            }
        }
    }
}
