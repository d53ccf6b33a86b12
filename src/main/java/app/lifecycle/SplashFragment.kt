/*
 * Splash fragment that shows the consent dialog on launch. onCreateView inflates the splash layout
 * and sets its background. If consent is not stored, onViewCreated builds the first,
 * non-cancelable privacy dialog with two clickable links and hands its buttons to
 * FirstDialogClickListener. If consent is stored, it posts CloseSplashTask after 500 ms instead.
 * onPrivacyAgreed, called from both click listeners, stores consent, initialises device info and
 * posts the same close event, so both paths end the splash the same way.
 */
package app.lifecycle

import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.bus.EventBus
import app.dialog.type.CustomDialogType
import app.lifecycle.event.NetworkEventUtil
import app.lifecycle.ui.DialogRootBinding
import app.lifecycle.ui.TouristModeDialogBinding
import com.dradenix.base.R
import com.dradenix.base.ConfirmDialogLifecycleObserver
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.tool.DeviceTool
import androidx.lifecycle.LifecycleOwner
import text.span.ClickableSpanMovementMethod

/**
 * 启动后，展示隐私政策等弹窗
 */
class SplashFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogRootBinding
    /**
     * Read in onViewCreated and written by onPrivacyAgreed through the fragment passed in.
     */
    private val prefs = DefaultPrefer()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val root = inflater.inflate(R.layout.fragment_splash, container, false)
        binding = DialogRootBinding.bind(root)

        binding.root.setBackgroundResource(R.drawable.splash_layers)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!prefs.isMainDialogAgreed) {
            val dialogContent = TouristModeDialogBinding.inflate(layoutInflater)
            dialogContent.titleView.text =
                DeviceTool.getResString(R.string.privacy_agreement_dialog_title)
            // Hidden, so this dialog shows only two buttons; the second dialog built by
            // FirstDialogClickListener does not hide it.
            dialogContent.exitView.visibility = View.GONE
            dialogContent.agreeEnterView.setText(R.string.rivacy_agreement_dialog_agree_and_enter)
            dialogContent.touristEnterView.setText(R.string.rivacy_agreement_dialog_disagree)

            val content = SpannableString(DeviceTool.getResString(R.string.double_confirm_dialog_content))
            // Offsets 42 to 48 and 49 to 55 are end-exclusive ranges in the
            // double_confirm_dialog_content text and must move with it. setSpan throws if the text
            // is shorter than 55 characters.
            content.setSpan(UserAgreementSpan(
                this@SplashFragment,
                requireActivity()
            ), 42, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(PrivacyPolicySpan(
                this@SplashFragment,
                requireActivity()
            ), 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            dialogContent.contentView.movementMethod = ClickableSpanMovementMethod()
            dialogContent.contentView.highlightColor = 0
            dialogContent.contentView.text = content

            val dialog = CustomDialogType.CustomBuilder(requireContext()).apply {
                setCustomView(dialogContent.root)
                customHeight = DeviceTool.getDimension(R.dimen.x269).toInt()
                showDivider = false
                // Back press and outside taps cannot close it, so the user must pick a button.
                cancelable = false
                canceledOnTouchOutside = false
            }.build()

            // One listener serves all buttons. It tells them apart by view identity and needs this
            // fragment to record consent or build the second dialog.
            val clickListener = FirstDialogClickListener(this, dialog, dialogContent)
            dialogContent.agreeEnterView.setOnClickListener(clickListener)
            dialogContent.touristEnterView.setOnClickListener(clickListener)
            dialogContent.exitView.setOnClickListener(clickListener)

            val activity = this.activity
            // The dialog is registered on the fragment's lifecycle only when the host activity is
            // a LifecycleOwner.
            if (activity is LifecycleOwner) {
                lifecycle.addObserver(ConfirmDialogLifecycleObserver(dialog))
            }
            dialog.show()
        } else {
            binding.root.postDelayed(CloseSplashTask, 500)
        }
    }

    /**
     * 通知主页面关闭SplashFragment
     */
    object CloseSplashTask : Runnable {
        override fun run() {
            EventBus.EventBusHolder.instance.postEvent("closeMJSplashFragment", NetworkEventUtil())
        }
    }

    companion object {
        /**
         * 点击同意隐私政策，点击同意并进入 或 点击同意并进入--非旅游模式 后
         */
        fun onPrivacyAgreed(fragment: SplashFragment) {
            //将DefaultPrefer.KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED置1
            val prefer = fragment.prefs
            prefer.putNumber(
                DefaultPrefer.KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED,
                1L
            )

            // Blocks the calling thread for 100 ms; coming from a click listener, that is the UI
            // thread.
            SystemClock.sleep(100)

            //隐私授权通过，初始化设备信息
            DeviceTool.initDeviceInfo()
            //通知主页面关闭SplashFragment
            EventBus.EventBusHolder.instance.postEvent("closeMJSplashFragment", NetworkEventUtil())
        }
    }
}
