/*
 * Holds views of one profile-style layout as final fields for direct access. The constructor takes
 * thirty-four views but keeps only seventeen; the other arguments are accepted and not stored, so
 * passing null for them changes nothing here.
 */
package app.ui.binding4;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.imageview.FourCornerImageView;
import com.dradenix.titlebar.MJTitleBar;

public final class ProfileCardViews {

    public final ConstraintLayout rootLayout;
    public final ConstraintLayout contentLayout;
    public final FourCornerImageView cornerImage;
    public final ImageView avatar;
    public final RelativeLayout topLayout;
    public final RelativeLayout bottomLayout;
    /**
     * Filled from the footerLayout2 argument, not from the parameter named footerLayout.
     */
    public final ConstraintLayout footerLayout;
    public final LinearLayout leftList;
    public final LinearLayout rightList;
    /**
     * Comes from the first title-bar argument; titleBar2 is not kept.
     */
    public final MJTitleBar titleBar;
    public final TextView nameText;
    public final TextView subtitleText;
    public final TextView infoText;
    public final TextView valueText;
    public final TextView labelText;
    public final TextView statusText;
    public final TextView actionText;

    /**
     * Arguments are positional and many share a type, so a swapped pair still compiles; the kept
     * ones are rootLayout, contentLayout, cornerImage, avatar, topLayout, bottomLayout,
     * footerLayout2, leftList, rightList, titleBar and the name, subtitle, info, value, label,
     * status and action texts.
     */
    public ProfileCardViews(ConstraintLayout rootLayout, ConstraintLayout contentLayout, TextView amountText, TextView headerText, TextView locationText, FourCornerImageView cornerImage, ImageView imageView1, ImageView imageView2, ImageView avatar, ImageView imageView3, ImageView imageView4, ImageView imageView5, ConstraintLayout containerLayout, ConstraintLayout footerLayout, RelativeLayout topLayout, RelativeLayout emptyLayout, RelativeLayout bottomLayout, ConstraintLayout footerLayout2, LinearLayout leftList, LinearLayout rightList, MJTitleBar titleBar, MJTitleBar titleBar2, LinearLayoutCompat buttonLayout, TextView nameText, TextView subtitleText, TextView tagText, TextView infoText, TextView timeText, TextView valueText, TextView percentText, TextView labelText, TextView memberText, TextView statusText, TextView actionText) {
        super();
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.cornerImage = cornerImage;
        this.avatar = avatar;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout2;
        this.leftList = leftList;
        this.rightList = rightList;
        this.titleBar = titleBar;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.infoText = infoText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.statusText = statusText;
        this.actionText = actionText;
    }
}
