/*
 * Records agreement when a dialog button it listens to is pressed, whatever the action, and then
 * tells the holder's callback.
 */
package g.a.u.agreement;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.preferences.ProcessPrefer;

import app.dialog.type.BasicDialogType;

/**
 * <p> Description : 确认按钮的监听器，点击时设置默认值 item 的值，避免再弹出
 */
public class AgreementConfirmListener implements BasicDialogType.ButtonClickListener {

    public final AgreementHolder holder;
    public final ProcessPrefer prefer;

    public AgreementConfirmListener(AgreementHolder holder, ProcessPrefer prefer) {
        this.holder = holder;
        this.prefer = prefer;
    }

    @Override
    public void onAction(MJDialog mjDialog, ETypeAction action) {
        // The preference is written before onAgreed, so the callback already finds the agreement
        // stored.
        prefer.setBoolean(ProcessPrefer.KeyConstant.FIRST_COMMENT_USER_AGREEMENT, true);
        holder.callback.onAgreed();
    }
}
