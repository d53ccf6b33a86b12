/*
 * Routes taps on camp tents and re-checks the open seat popup after each layout. onTentClick
 * stores the tapped TentView on the fragment, then checks network availability and the
 * TentInfoManager connection before branching on login state and on whether the tent is empty, the
 * user's own, or someone else's. An empty tent leads to a nickname prompt, a direct bind, or a
 * switch-tent dialog wired to the sibling click listeners. The user's own tent opens
 * MyTentDialogFragment. onLayoutComplete clears the adapter's shown user once the tent's occupant
 * no longer matches it.
 */
package app.rennorix

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import app.dialog.type.CustomDialogType
import app.drawable.AlphaStateDrawable
import app.huanxin.message.TentInfoManager
import app.log.LogReporter
import app.util.ResourceUtils
import app.util.ToastUtils
import app.util.text.TextFormatter
import com.dradenix.account.data.AccountProvider
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.databinding.DialogSwitchTentBinding
import com.dradenix.mainmodule.dialog.MyTentDialogFragment
import com.dradenix.mainmodule.view.tent.CampView
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mainmodule.viewmodel.CampEventTag
import com.dradenix.mjemotion.novice.preference.UserGuidePrefence
import com.dradenix.tool.DeviceTool

/**
 * 营地帐篷的点击监听器
 */
class CampTentClickListener(private val fragment: MainSceneFragment) : CampView.TentClickDispatcher {
    /**
     * 判断座位上的用户是否变了
     * Check whether the user has changed
     */
    override fun onLayoutComplete() {
        // Acts only while the adapter's popup is showing; a null adapter or a hidden popup leaves
        // everything untouched.
        val campAdapter = fragment.campAdapter
        if (campAdapter != null && campAdapter.popupWindow.isShowing) {
            campAdapter.tentView?.let {
                // The tent behind the popup has lost its occupant, so the shown user is cleared.
                if (it.tentUserInfo == null) {
                    campAdapter.clearUser()
                } else {
                    // Compares by hx, so a different occupant in the same tent makes the popup
                    // stale and clears it; a null seatUser clears nothing.
                    campAdapter.seatUser?.let { seatUser ->
                        if (seatUser.hx != campAdapter.tentView!!.tentUserInfo!!.hx) {
                            campAdapter.clearUser()
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击帐篷后的回调
     * Callback after tapping the tent
     */
    override fun onTentClick(tentView: TentView) {
        // Clicks rejected by ResourceUtils skip all handling, but the guide flag below is still set.
        if (ResourceUtils.isClickAllowed()) {
            LogReporter.debug(
                "tentTag",
                TextFormatter.createBuilder("帐篷: ").append(tentView.mTentId).append(" 被点击").toString()
            )
            //点击帐篷，首先看网络
            fragment.tentView = tentView
            // The tapped view is stored on the fragment before the network check, so even a tap
            // that goes no further replaces fragment.tentView, which the own-tent branch later
            // reads back.
            if (!DeviceTool.isNetworkAvailable()) {
                ToastUtils.showToast(DeviceTool.getResString(R.string.network_unaviable), 0)
            } else {

                //判断环信是否登陆，
                if (!TentInfoManager.instance.isConnected()) {
                    // While TentInfoManager is not connected, the tap is neither reported nor
                    // handled; the fragment only receives a camp event.
                    fragment.mainGlobalViewModel.postCampEvent(CampEventTag.CAMP_EVENT_HX_UNCONNECTED)
                } else {
                    // This block only reports the tap for logged-out users, and the when below
                    // still handles it afterwards. Code 0 is reported for an empty tent and 4 for
                    // the user's own. For anyone else the occupant's sex value is reported.
                    if (!AccountProvider.instance.isLoggedIn()) {
                        when {
                            !tentView.hasUserInfo() -> {//普通未登录状态下点击空白的帐篷
                                fragment.reportTentClick(0)
                            }
                            tentView.isSelf() -> {//普通未登录状态下点击自己的帐篷
                                fragment.reportTentClick(4)
                            }
                            else -> {
                                // An offline occupant gets two reports: 5 first, then the sex
                                // value.
                                if (tentView.tentUserInfo!!.hxUserStatus == "offline") {
                                    fragment.reportTentClick(5)
                                }
                                fragment.reportTentClick(tentView.tentUserInfo!!.sex)
                            }
                        }
                    }
                    val userId = tentView.mTentId
                    // Order matters here. Login is checked first, so a logged-out user fetches
                    // user info for an occupied tent and gets the login dialog for an empty one.
                    // isSelf is reached only when logged in and the tent has user info.
                    when {
                        !AccountProvider.instance.isLoggedIn() -> {
                            if (tentView.hasUserInfo()) {//点击人
                                fragment.fetchUserInfo(tentView)
                            } else {//点击空座
                                fragment.loginTipDialog.showLoginDialog()
                            }
                        }
                        // Logged in and empty: code 0 is reported here, because the earlier report
                        // block ran only for logged-out users.
                        !tentView.hasUserInfo() -> {//点击空帐篷，展开帐篷号
                            //如果自己有帐篷号，就弹框提示
                            fragment.reportTentClick(0)
                            // A missing nickname takes precedence over binding: the info-setting
                            // window is posted and no tent is bound.
                            if (TextUtils.isEmpty(AccountProvider.instance.getNickName())) {//如果没设置昵称
                                fragment.mainGlobalViewModel.postCampEvent(CampEventTag.CAMP_EVENT_SHOW_INFO_SETTING_WINDOW)
                            } else {
                                /**
                                 * 判断是否有自己的帐篷，有并且状态正常
                                 * 否则展开帐篷
                                 */
                                val tentBean = TentInfoManager.instance.tentUser
                                // Only an existing tent with status 1 opens the switch dialog. A
                                // null tent or any other status binds the tapped tent directly
                                // through bindTent(userId), and userId is the same mTentId.
                                if (tentBean != null && tentBean.status == 1) {
                                    val tentId = tentView.mTentId

                                    // With no attached activity, no dialog is shown and nothing
                                    // else happens for this tap.
                                    fragment.activity?.let { activity ->
                                        val builder = CustomDialogType.CustomBuilder(activity)
                                        val bind = DialogSwitchTentBinding.inflate(fragment.layoutInflater)
                                        builder.setCustomView(bind.root)
                                        builder.customLayoutId = R.style.MJ_Dialog_Transparent
                                        builder.showDivider = false
                                        val dialog = builder.build()
                                        bind.backTent.background = AlphaStateDrawable(R.drawable.bg_btn_green_round_rect, 1)
                                        bind.switchTent.background = AlphaStateDrawable(
                                            DeviceTool.getDrawable(R.drawable.bg_btn_green_stroke_round_rect),
                                            0.1f, 1, Color.BLACK
                                        )
                                        bind.ivClose.background = AlphaStateDrawable(R.drawable.icon_dialog_close, 0)
                                        // Every button listener receives the built dialog so it
                                        // can dismiss it. The switch listener also gets the tapped
                                        // view and its id, so it can recheck occupancy when
                                        // pressed.
                                        bind.ivClose.setOnClickListener(DismissClickListener(dialog))
                                        bind.switchTent.setOnClickListener(
                                            TentSwitchClickListener(
                                                fragment,
                                                tentView,
                                                tentId,
                                                dialog
                                            )
                                        )
                                        bind.backTent.setOnClickListener(BackTentClickListener(fragment, dialog))
                                        dialog.show()
                                    }
                                } else {
                                    fragment.mainGlobalViewModel.bindTent(userId)
                                }
                            }
                        }
                        tentView.isSelf() -> {//点击自己的帐篷
                            // Reads the id back from fragment.tentView, set at the start of this
                            // tap. If it is null, no dialog is created and the two null-safe calls
                            // below do nothing, yet code 4 is still reported.
                            val mTentId = fragment.tentView?.mTentId
                            var dialogFragment: MyTentDialogFragment? = null
                            mTentId?.apply {
                                dialogFragment = MyTentDialogFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("key_tent_id", mTentId)
                                    }
                                }
                            }
                            // TentWidgetsListener reloads the tent seats when the dialog reports a
                            // tent change.
                            dialogFragment?.tentChangeListener = TentWidgetsListener(fragment)
                            dialogFragment?.show(fragment.childFragmentManager, "mytentdialog")
                            fragment.reportTentClick(4)
                        }
                        else -> {//点击有人的帐篷
                            // For a logged-in user tapping another occupant, the offline code 5 is
                            // reported before user info is fetched, and the sex code after it.
                            if (tentView.tentUserInfo!!.hxUserStatus == "offline") {
                                fragment.reportTentClick(5)
                            }
                            fragment.fetchUserInfo(tentView)
                            fragment.reportTentClick(tentView.tentUserInfo!!.sex)
                        }
                    }
                }

            }
        }
        // Runs after every path, including taps rejected by isClickAllowed and failed network or
        // connection checks, so the guide flag is set on any tap.
        UserGuidePrefence().setBoolean(UserGuidePrefence.KeyConstant.HAS_CLICKED_TENT, true)
    }
}
