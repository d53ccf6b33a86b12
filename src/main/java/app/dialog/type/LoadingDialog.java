/*
 * Shows a loading dialog that does not dim the screen, with a progress bar and an optional message
 * from LoadingParams. It gives the base dialog type its layout id and a wrap-content width, and
 * fills the views in initView.
 */
package app.dialog.type;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.widget.R;

import java.util.Objects;

/**
 * 展示加载数据时的效果
 */

public class LoadingDialog extends BaseDialogType<LoadingDialog.LoadingParams> {
    /**
     * Public reference to the message view, assigned in initView and null before it runs.
     */
    public TextView loadingMessageView;

    /**
     * The params must be non-null, because initView reads builder.loadingMessage without a null check.
     */
    public LoadingDialog(LoadingParams loadingParams) {
        super(loadingParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mj_dialog_loading;
    }

    @Override
    public void onShow(MJDialog dialog) {
        // Throws NullPointerException if the dialog is shown without params.
        Objects.requireNonNull(builder);
    }

    @Override
    public void initView(MJDialog dialog, View view) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing FLAG_DIM_BEHIND leaves the screen behind the loading dialog undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        loadingMessageView = view.findViewById(R.id.tv_loading_message);
        View progressBar = view.findViewById(R.id.pb_progress);
        // A null or empty message hides the text view with GONE, so it takes no space and only the
        // progress bar remains.
        if (!TextUtils.isEmpty(builder.loadingMessage)) {
            loadingMessageView.setText(builder.loadingMessage);
        } else {
            loadingMessageView.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Params that carry the message; the constructor tags them with ETypeDialog.LOADING.
     */
    public static class LoadingParams extends BasicDialogType.DialogBuilder {

        public CharSequence loadingMessage;

        public LoadingParams(Context context) {
            super(context, ETypeDialog.LOADING);
        }
    }
}
