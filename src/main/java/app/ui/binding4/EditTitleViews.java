/*
 * Holds the views of the signature edit layout: root, word input, title bar and word-count text.
 * inflate builds the layout with no parent and looks the views up by id; the constructor keeps
 * neither the mask layout nor the first text view.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.usercenter.R;

public final class EditTitleViews {

    public final ConstraintLayout rootLayout;
    public final EditText etWord;
    public final MJTitleBar titleBar;
    public final TextView tvWordTotal;

    public EditTitleViews(ConstraintLayout rootLayout, EditText editText, RelativeLayout maskLayout, MJTitleBar titleBar, TextView textView, TextView title) {
        super();
        this.rootLayout = rootLayout;
        this.etWord = editText;
        this.titleBar = titleBar;
        this.tvWordTotal = title;
    }

    /** The signature page's views (activity_signature_edit). */
    public static EditTitleViews inflate(LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_signature_edit, null, false);
        // The mask and the unnamed text view are passed as null because the constructor stores
        // neither.
        return new EditTitleViews(root, (EditText) root.findViewById(R.id.et_word), null,
                (MJTitleBar) root.findViewById(R.id.title_bar), null, (TextView) root.findViewById(R.id.tv_word_total));
    }
}
