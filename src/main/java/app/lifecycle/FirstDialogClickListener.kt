/*
 * Handles the buttons of the first consent dialog. Agree stores consent through
 * SplashFragment.onPrivacyAgreed. The other button builds a second, non-cancelable dialog from the
 * same layout, with new texts, two clickable links and an underlined exit line. It then wires
 * DoubleConfirmClickListener to that dialog's three buttons and shows it.
 */
package app.lifecycle

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import app.dialog.type.CustomDialogType
import app.lifecycle.ui.TouristModeDialogBinding
import app.log.LogReporter
import app.util.ResourceUtils
import com.dradenix.base.R
import com.dradenix.base.DoubleConfirmDialogLifecycleObserver
import com.dradenix.dialog.MJDialog
import com.dradenix.tool.DeviceTool
import androidx.lifecycle.LifecycleOwner
import text.span.ClickableSpanMovementMethod

internal class FirstDialogClickListener(private val fragment: SplashFragment,
                                        private val dialog: MJDialog<*>,
                                        private val binding: TouristModeDialogBinding) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!ResourceUtils.isClickAllowed()) {
            return
        }
        // Dismissed before the branch, so every accepted click, even an unknown one, closes this
        // dialog.
        dialog.dismiss()
        if (binding.agreeEnterView == view) {
            SplashFragment.onPrivacyAgreed(fragment)
        } else if (binding.touristEnterView == view) {
            // A fresh binding; unlike in the first dialog, exitView is not hidden here.
            val dialogContent = TouristModeDialogBinding.inflate(fragment.layoutInflater)
            dialogContent.titleView.text =
                DeviceTool.getResString(R.string.privacy_agreement_dialog_title2)
            dialogContent.agreeEnterView.setText(R.string.tourist_table_screen_dialog_agree_and_enter)
            dialogContent.touristEnterView.setText(R.string.tourist_table_screen_dialog_tourist_mode)

            val content = SpannableString(DeviceTool.getResString(R.string.double_confirm_dialog_content2))

            // Offsets 12 to 18 and 19 to 25 are end-exclusive character ranges in the
            // double_confirm_dialog_content2 text. They must move if that text changes, and
            // setSpan throws if the text is shorter than 25 characters.
            content.setSpan(TouristUserAgreementSpan(fragment, fragment.requireActivity()), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            content.setSpan(TouristPrivacyPolicySpan(fragment, fragment.requireActivity()), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The movement method lets the TextView route taps to the spans; highlight color 0
            // stops the tapped range from being tinted.
            dialogContent.contentView.movementMethod = ClickableSpanMovementMethod()
            dialogContent.contentView.highlightColor = 0
            dialogContent.contentView.text = content

            val exitTips = SpannableString(DeviceTool.getResString(R.string.tourist_table_screen_dialog_exit))
            exitTips.setSpan(UnderlineSpan(), 0, exitTips.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            dialogContent.exitView.text = exitTips

            val dialog = CustomDialogType.CustomBuilder(fragment.requireContext()).apply {
                setCustomView(dialogContent.root)
                customHeight = DeviceTool.getDimension(R.dimen.x269).toInt()
                showDivider = false
                cancelable = false
                canceledOnTouchOutside = false
            }.build()

            val clickListener = DoubleConfirmClickListener(fragment, dialog, dialogContent)
            dialogContent.agreeEnterView.setOnClickListener(clickListener)
            dialogContent.touristEnterView.setOnClickListener(clickListener)
            dialogContent.exitView.setOnClickListener(clickListener)

            // From here, dialog means the new dialog, which shadows the dismissed one. The
            // observer is added only when the activity is a non-null LifecycleOwner.
            val activity = fragment.activity
            if (activity is LifecycleOwner) {
                fragment.lifecycle.addObserver(DoubleConfirmDialogLifecycleObserver(dialog))
            }
            dialog.show()
        } else {
            LogReporter.warn("MJSplashFragment", "unknown click")
        }
    }

}
