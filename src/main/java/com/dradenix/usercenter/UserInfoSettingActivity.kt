/*
 * Shows a bottom-sheet style dialog for editing the signed-in user's nickname and sex, prefilled
 * from AccountProvider and saved through UserInfoViewModel. onCreate binds three view bindings to
 * one inflated tree, then hide() plays the slide-in animation, reads the edit mode from the intent
 * and prepares the views for that mode, and initListener wires clicks and a global layout
 * listener. Every layout pass re-derives the keyboard height from the visible display frame, and a
 * keyboard that closes collapses the raised nickname panel unless the code closed it on purpose.
 * Finish buttons send the trimmed nickname and selected sex to the view model, whose saveResult is
 * observed by SettingsFinishObserver. Close buttons first demand a non-empty saved nickname, via a
 * reusable dialog, before playing the slide-out animation.
 */
package com.dradenix.usercenter

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.dradenix.account.data.AccountProvider
import app.dialog.type.BasicDialogType
import app.eventlog.EventTask
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import app.util.EventPoster
import app.drawable.AlphaStateDrawable
import app.log.LogReporter
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import com.dradenix.usercenter.R
import com.dradenix.usercenter.databinding.ActivityUserInfoSettingBinding
import com.dradenix.usercenter.databinding.LayEditBinding
import com.dradenix.usercenter.databinding.LayEditTopBinding
import com.dradenix.usercenter.viewmodule.UserInfoViewModel
import app.usercenter.ui.AnimationEndListener
import app.usercenter.ui.LogoutDialogListener
import app.usercenter.ui.SettingsFinishObserver

import unnamed.DrawableRightClickListener

/**
 * 用户资料设置页面
 */
class UserInfoSettingActivity : AppCompatActivity(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    /**
     * INTENT_EXTRA names the int extra that selects the mode; any value other than the two types,
     * including the default 0, leaves the combined nickname-and-sex layout untouched.
     */
    companion object {
        const val TAG = "UserInfoSettingActivityTag"
        const val INTENT_EXTRA = "edit_type"
        const val TYPE_CHANGE_NAME = 1
        const val TYPE_CHANGE_SEX = 2
    }


    /**
     * All three bindings wrap the same inflated tree; the two edit bindings look up their views
     * inside the activity layout rather than owning separate roots.
     */
    lateinit var binding: ActivityUserInfoSettingBinding
    lateinit var bindingTopEdit: LayEditTopBinding
    lateinit var bindingBottomEdit: LayEditBinding

    /**
     * Stays 0 until hide() reads the intent extra.
     */
    private var editType = 0

    /**
     * Scoped to this activity through ViewModelProvider and created on first use, which is the
     * saveResult observation in hide().
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(UserInfoViewModel::class.java)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keyboard starts hidden; only the change-name mode and the nickname mask ask for it
        // explicitly.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        DeviceTool.setLegacyStatusBar(window)
        val rootView = layoutInflater.inflate(R.layout.activity_user_info_setting, null, false)
        binding = ActivityUserInfoSettingBinding.bind(rootView)
        setContentView(rootView)

        val root = binding.root
        bindingBottomEdit = LayEditBinding.bind(root)
        bindingTopEdit = LayEditTopBinding.bind(root)

        // hide() runs before initListener, so the pop animation and mode-specific visibility are
        // set before the layout listener is registered.
        hide()
        initListener()
        // Set after the listener is added; the first layout pass comes after onCreate returns, so
        // onGlobalLayout still sees true and measures exactly once.
        needsLayoutMeasure = true
    }



    /**
     * 昵称为空时弹窗提示，否则执行关闭动画
     */
    private fun checkNickNameFinish() {
        // The check reads the saved account nickname, not the edit text, so a typed but unsaved
        // name does not count.
        if (TextUtils.isEmpty(AccountProvider.instance.getNickName())) {
            // The dialog is built only once and reused on later close taps.
            if (dialog == null) {
                val builder = BasicDialogType.DialogBuilder(this)
                builder.dismissOnClick = true
                builder.title = "提示"
                builder.message = "拥有昵称可进入帐篷听歌互动，是否要重新取名？"
                builder.positiveText = "重新取名"
                builder.negativeText = "不取名"
                builder.negativeListener = LogoutDialogListener(this)
                dialog = builder.build()
            }
            val dialog = dialog!!
            // A dialog that is already up is dismissed and shown again, so repeated taps leave a
            // single visible dialog.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            dialog.show()
        } else {
            startCloseAnimation()
        }
    }

    var needsLayoutMeasure = false
    /**
     * True when the code itself collapses the panel, so the keyboard-closed layout callback skips
     * a second hideEditPanel and only clears this flag.
     */
    private var suppressKeyboardHide = false

    /**
     * 初始化数据
     */
    private fun hide() {
        // The 400 ms default of popAnim is cut to 200 ms before the slide-in starts; the close
        // animation gets its end listener here, before any close can begin.
        popAnim.duration = 200
        binding.outLay.startAnimation(popAnim)
        closeAnim.setAnimationListener(AnimationEndListener(this))
        popAnim.duration = 200

        // A missing extra yields 0, which matches neither mode.
        intent?.let {
            editType = it.getIntExtra(INTENT_EXTRA, 0)
        }


        mViewModel.saveResult.observe(this, SettingsFinishObserver(this))

        val provider = AccountProvider.instance
        bindingBottomEdit.etNickname.setText(provider.getNickName())
        // Only 2 repaints the selection; any other value keeps the layout's default boy selection
        // while selectedType holds the raw value.
        selectedType = provider.getSex()
        if (selectedType == 2) {
            updateSexSelection()
        }

        EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_ROLE_PAGE_SW, 1, null), ThreadType.EVENT, ThreadPriority.NORMAL)
        when (editType) {
            // Name mode hides the main sheet and the bottom edit panel, shows the top panel with
            // the saved nickname and focuses it.
            TYPE_CHANGE_NAME -> {
                binding.clayTop.visibility = View.INVISIBLE
                bindingTopEdit.topClayBottom.visibility = View.VISIBLE
                bindingBottomEdit.clayBottom.visibility = View.INVISIBLE

                bindingTopEdit.topIvDialogClose2.setOnClickListener(this)
                bindingTopEdit.topTvDialogBtnFinish.setOnClickListener(this)


                bindingTopEdit.topEtNickname.setText(provider.getNickName())
                bindingTopEdit.topEtNickname.requestFocus()

                // The window is set to keep the keyboard hidden, so it has to be requested
                // explicitly here.
                val inputManager = DeviceTool.getAppContext().getSystemService(INPUT_METHOD_SERVICE)
                        as InputMethodManager
                inputManager.showSoftInput(bindingTopEdit.topEtNickname, 0)

            }
            // Sex mode hides the nickname title, field and divider, leaving only the sex choice
            // and the finish button.
            TYPE_CHANGE_SEX -> {
                bindingBottomEdit.layEditTitle.visibility = View.INVISIBLE
                bindingBottomEdit.layEt.visibility = View.INVISIBLE
                binding.divider.visibility = View.INVISIBLE

            }
        }
    }

    private fun initListener() {
        binding.ivDialogClose.setBackground(
            AlphaStateDrawable(R.drawable.icon_dialog_close, 0))
        bindingBottomEdit.ivDialogClose2.setBackground(
            AlphaStateDrawable(R.drawable.icon_dialog_close, 0))
        bindingBottomEdit.tvDialogBtnFinish.setBackground(
            AlphaStateDrawable(R.drawable.em_bg_btn_green, 1))
        bindingBottomEdit.tvDialogBtnFinish.setOnClickListener(this)
        binding.clayBoy.setOnClickListener(this)
        binding.clayGirl.setOnClickListener(this)
        binding.ivDialogClose.setOnClickListener(this)
        bindingBottomEdit.ivDialogClose2.setOnClickListener(this)
        bindingBottomEdit.etNickname.setOnClickListener(this)
        bindingBottomEdit.etClickableMask.setOnClickListener(this)

        // Each step is null-checked; if any is null no layout listener is added and keyboard
        // tracking never happens.
        val window = window
        if (window != null) {
            val decorView = window.decorView
            if (decorView != null) {
                val vto = decorView.viewTreeObserver
                if (vto != null) {
                    vto.addOnGlobalLayoutListener(this)
                }
            }
        }
        bindingBottomEdit.etNickname.setDrawableRightListener(DrawableRightClickListener(
            0, this))
        bindingTopEdit.topEtNickname.setDrawableRightListener(DrawableRightClickListener(
            1, this))
    }

    /**
     * 关闭动画
     */
    val closeAnim: TranslateAnimation
        get() = closeAnimLazy.value
    /**
     * Slides the sheet from its resting place down by one full own height; startCloseAnimation
     * shortens its 400 ms to 200 ms.
     */
    private val closeAnimLazy = lazy {
        TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                1F).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 400L
        }
    }
    /**
     * 弹出框动画
     */
    val popAnim: TranslateAnimation
        get() = popAnimLazy.value
    /**
     * Starts one own height below the resting place and slides up to it.
     */
    private val popAnimLazy = lazy {
        TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 400
        }
    }

    /**
     * Created on demand in checkNickNameFinish.
     */
    var dialog: Dialog? = null

    /**
     * 保存按钮底部的高度
     */
    var bottomClayHeight = 0

    /**
     * 软键盘迫使空布局的高度
     */
    var emptyViewHeight = 0

    /**
     * 获取和缓存起来全屏的宽 高
     */
    var windowRect: Rect? = null

    /**
     * 键盘高度
     */
    var keyboardHeight = 0
    /**
     * 上次键盘高度
     */
    var lastKeyboardHeight = 0

    /**
     * 编辑面板弹出和关闭的位移
     */
    var translationOffset = 0

    /**
     * 键盘是否显示.
     */
    var keyboardVisible = false

    /**
     * True while the bottom panel is raised for nickname editing; it decides whether the bottom
     * finish button saves or only collapses the panel.
     */
    var editingNickname = false

    /**
     * 选中的性别
     */
    var selectedType = 1

    /**
     * Example: clayTop 800 px, clayBottom 300 px, emptyView 100 px gives translationOffset 800 -
     * 300 + 100 = 600, so raising the panel moves it up 600 px; the offset is recomputed on every
     * pass.
     */
    override fun onGlobalLayout() {
        if (needsLayoutMeasure) {
            bottomClayHeight = bindingBottomEdit.clayBottom.height
            emptyViewHeight = bindingBottomEdit.emptyView.height
            needsLayoutMeasure = false
            val buttonBar = binding.layEmpty
            val container = buttonBar.layoutParams as LinearLayout.LayoutParams
            // layEmpty takes the measured bottom panel height, so the main sheet reserves room for
            // the panel beneath it.
            container.height = bottomClayHeight
            binding.layEmpty.layoutParams = container
        }
        translationOffset = binding.clayTop.height - bottomClayHeight + emptyViewHeight
        if (windowRect == null) {
            windowRect = Rect()
        }
        window!!.decorView.getWindowVisibleDisplayFrame(windowRect)
        val visibleHeight = windowRect!!.bottom - windowRect!!.top
        val displayHeight = DeviceTool.getScreenHeight()
        // Example: screen 2340, container 2200, visible frame 1500, status bar 80 gives max(2340,
        // 2200) - 1500 - 80 = 760, read as open; with the keyboard down the frame is 2260 and the
        // result is 0.
        keyboardHeight = Math.max(displayHeight, binding.clayContainer.height) - visibleHeight - DeviceTool.getStatusBarHeight()

        // Only a new positive height counts as opening, and only exactly 0 counts as closing; a
        // negative result or a repeated height changes no state.
        if (keyboardHeight > 0 && keyboardHeight != lastKeyboardHeight) {
            lastKeyboardHeight = keyboardHeight
            //软键盘已弹出
            keyboardVisible = true
            LogReporter.debug("devTag", "键盘弹出")
        } else if (keyboardHeight == 0 && keyboardVisible) {
            //软键盘已收起
            keyboardVisible = false
            lastKeyboardHeight = 0
            LogReporter.debug("devTag", "键盘关闭")
            if (!suppressKeyboardHide) {
                hideEditPanel()
            } else {
                suppressKeyboardHide = false
            }
        }
    }

    override fun onClick(v: View) {
        // The top finish button saves only in name mode, but the click event is posted in every
        // mode.
        if (v === bindingTopEdit.topTvDialogBtnFinish) {
            if (editType == TYPE_CHANGE_NAME) {
                // The nickname is trimmed and sent together with the current sex choice.
                val nickName = bindingTopEdit.topEtNickname.text.trim()
                mViewModel.updateNickName(nickName.toString(), selectedType)
            }
            EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_ROLE_DONE_CK, 1, null), ThreadType.EVENT, ThreadPriority.NORMAL)
        } else if (v === bindingTopEdit.topIvDialogClose2) {
            checkNickNameFinish()
        } else if (v === binding.clayBoy) {
            //男生切换
            binding.ivDialogHeadBoy.setBackgroundResource(R.drawable.bg_head_selected)
            binding.ivDialogHeadGirl.setBackgroundResource(R.drawable.bg_head_unselected)
            binding.ivDialogRadioBoy.setBackgroundResource(R.drawable.green_radio_checked)
            binding.ivDialogRadioGirl.setBackgroundResource(R.drawable.green_radio_uncheck)
            // 1 marks boy and 2 marks girl; the value is sent with the nickname on save.
            selectedType = 1
        } else if (v === binding.clayGirl) {
            updateSexSelection()
            selectedType = 2
        } else if (v === bindingBottomEdit.tvDialogBtnFinish) {
            // While editing, the first tap only collapses the panel and keyboard; a later tap with
            // the panel down saves.
            if (editingNickname) {
                suppressKeyboardHide = true
                hideEditPanel()
            } else {
                val nickName = bindingBottomEdit.etNickname.text.trim()
                mViewModel.updateNickName(nickName.toString(), selectedType)
            }
            EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_ROLE_DONE_CK, 1, null), ThreadType.EVENT, ThreadPriority.NORMAL)
        } else if (v === bindingBottomEdit.etClickableMask) {
            // A mask over the nickname field catches taps; it focuses the field, opens the
            // keyboard and raises the panel, and the raised panel hides the mask.
            val editText = bindingBottomEdit.etNickname
            editText.requestFocus()
            val inputManager = DeviceTool.getAppContext().getSystemService(INPUT_METHOD_SERVICE)
                    as InputMethodManager
            inputManager.showSoftInput(editText, 0)
            setEditPanelVisible(true)
            editingNickname = true
            // Places the cursor after the last character.
            editText.setSelection(editText.text.length)
        } else if (v === binding.ivDialogClose) {
            checkNickNameFinish()
        } else if (v === bindingBottomEdit.ivDialogClose2) {
            // Cancels editing: collapses the panel and restores the saved nickname, dropping any
            // typed text.
            suppressKeyboardHide = true
            hideEditPanel()
            bindingBottomEdit.etNickname.setText(AccountProvider.instance.getNickName())
        }
    }

    private fun updateSexSelection() {
        binding.ivDialogHeadBoy.setBackgroundResource(R.drawable.bg_head_unselected)
        binding.ivDialogHeadGirl.setBackgroundResource(R.drawable.bg_head_selected)
        binding.ivDialogRadioBoy.setBackgroundResource(R.drawable.green_radio_uncheck)
        binding.ivDialogRadioGirl.setBackgroundResource(R.drawable.green_radio_checked)
    }

    /**
     * Ends through the AnimationEndListener attached in hide().
     */
    fun startCloseAnimation() {
        closeAnim.setDuration(200L)
        binding.outLay.startAnimation(closeAnim)
    }


    /**
     * 编辑面板上移或复位
     */
    private fun setEditPanelVisible(visible: Boolean) {
        // A negative translationY moves the panel up; raising animates 0 to -translationOffset and
        // lowering reverses it, for example 0 to -600 and back.
        val offset = -translationOffset.toFloat()
        var start = offset
        var end = 0f
        if (!visible) {
            bindingBottomEdit.ivDialogClose2!!.visibility = View.GONE
            binding.clayTop.visibility = View.VISIBLE
            bindingBottomEdit.etClickableMask!!.visibility = View.VISIBLE
        } else {
            bindingBottomEdit.ivDialogClose2!!.visibility = View.VISIBLE
            binding.clayTop.visibility = View.INVISIBLE
            bindingBottomEdit.etClickableMask!!.visibility = View.GONE
            start = 0f
            end = offset
        }
        // The offset used is the one computed on the latest layout pass.
        val animator = ObjectAnimator.ofFloat(bindingBottomEdit.clayBottom, "translationY", start, end)
        animator.duration = 200L
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    private fun hideEditPanel() {
        bindingBottomEdit.etNickname.clearFocus()
        DeviceTool.hideSoftInput(bindingBottomEdit.etNickname)
        // In name mode the bottom panel is never raised, so only focus and keyboard are cleared.
        if(editType != TYPE_CHANGE_NAME){
            setEditPanelVisible(false)
        }
        editingNickname = false
    }


}
