/*
 * Holds final references to the views of a login-style dialog layout so that callers read them as
 * fields instead of looking them up. The constructor renames its arguments: clContact becomes
 * contentLayout, closeLogin becomes titleBar, loginText and loginTypeText become titleText and
 * subtitleText, login becomes actionText, otherText becomes hintText, and vLoading becomes
 * loadingStub.
 */
package app.views;

import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.imageview.RoundCornerImageView;
import com.dradenix.titlebar.MJTitleBar;

public final class DialogViewHolder {
    public final ConstraintLayout rootLayout;
    public final CheckBox checkBox;
    public final ConstraintLayout contentLayout;
    public final MJTitleBar titleBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final AppCompatTextView actionText;
    public final TextView hintText;
    /**
     * Kept as a ViewStub, so the loading view exists only after the caller inflates the stub.
     */
    public final ViewStub loadingStub;

    public DialogViewHolder(ConstraintLayout rootView,
                            CheckBox checkBox,
                            TextView checkBoxText,
                            LinearLayout checkBoxWrapper,
                            ConstraintLayout clContact,
                            MJTitleBar closeLogin,
                            ConstraintLayout flButton,
                            RoundCornerImageView imgLogo,
                            TextView loginText,
                            TextView loginTypeText,
                            AppCompatTextView login,
                            TextView otherText,
                            ViewStub vLoading) {
        this.rootLayout = rootView;
        this.checkBox = checkBox;
        this.contentLayout = clContact;
        this.titleBar = closeLogin;
        this.titleText = loginText;
        this.subtitleText = loginTypeText;
        this.actionText = login;
        this.hintText = otherText;
        this.loadingStub = vLoading;
    }

}
