/*
 * Dialog type built on the multi-button layout. A click dismisses the dialog when dismissOnClick
 * is set and the clicked view carries an Integer tag. initView looks up the title and content
 * views but sets nothing on them.
 */
package app.dialog.type;

import android.view.View;
import android.widget.TextView;

import com.dradenix.dialog.MJDialog;
import com.dradenix.widget.R;

public class MultiButtonDialog extends BaseDialogType<MultiButtonDialog.MultiButtonParams> {

    public MultiButtonDialog(MultiButtonParams builder) {
        super(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mj_dialog_nulti_button;
    }


    @Override
    public void initView(MJDialog dialog, View view) {
        TextView mTitle = view.findViewById(R.id.title);
        TextView mContent = view.findViewById(R.id.content);
        if (builder == null) {
            return;
        }
    }

    @Override
    public void onClick(View view) {
        // Views without a tag, or with a non-Integer tag, are ignored.
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        if (!(tag instanceof Integer)) {
            return;
        }
        int id = (Integer) tag;
        // Returns when the dialog reference is not yet set, since there is nothing to dismiss.
        if (dialog == null) {
            return;
        }
        if (builder.dismissOnClick) {
            dialog.dismiss();
        }
    }

    public static class MultiButtonParams extends BasicDialogType.DialogBuilder {
        protected MultiButtonParams() {
            super(null);
        }

    }
}
