/*
 * Declares a dialog type for the single-wheel layout, with a Builder that carries only the common
 * DialogBuilder settings and a protected constructor limiting creation to this package and
 * subclasses.
 */
package app.dialog.type;

import android.view.View;

import com.dradenix.dialog.MJDialog;
import com.dradenix.widget.R;

/**
 * <p> Description : 滚轮类型的弹窗
 */
public class WheelDialog extends BaseDialogType<WheelDialog.Builder> {

    public static class Builder extends BasicDialogType.DialogBuilder {

        protected Builder() {
            super(null);
        }

    }

    public WheelDialog(Builder builder) {
        super(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mj_dialog_single_wheel;
    }

    @Override
    public void initView(MJDialog dialog, View contentView) {
        // 该类型弹窗无法初始化，总是失败
        throw new NullPointerException();
    }

}
