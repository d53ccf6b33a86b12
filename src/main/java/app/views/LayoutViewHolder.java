/*
 * Holds final references to the views of a phone-number entry screen under new names. phoneNumEdit
 * becomes inputField, clearPhoneNum becomes clearButton, getBackImg becomes titleBar, hintInfo
 * becomes tipText, and nextStep becomes submitText. phoneNumErrorInfo is exposed as agreementText
 * and tvAgree as descText, so the field names do not match the argument names.
 */
package app.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.titlebar.MJTitleBar;

public final class LayoutViewHolder {
    public final ConstraintLayout rootLayout;
    public final EditText inputField;
    public final ImageView clearButton;
    public final MJTitleBar titleBar;
    public final TextView tipText;
    public final TextView submitText;
    public final TextView agreementText;
    public final TextView descText;

    public LayoutViewHolder(ConstraintLayout rootView,
                            EditText phoneNumEdit,
                            RelativeLayout areaLayout,
                            ImageView clearPhoneNum,
                            TextView countryCodeText,
                            MJTitleBar getBackImg,
                            TextView hintInfo,
                            TextView nextStep,
                            TextView phoneNumErrorInfo,
                            TextView tvAgree) {
        this.rootLayout = rootView;
        this.inputField = phoneNumEdit;
        this.clearButton = clearPhoneNum;
        this.titleBar = getBackImg;
        this.tipText = hintInfo;
        this.submitText = nextStep;
        this.agreementText = phoneNumErrorInfo;
        this.descText = tvAgree;
    }

}
