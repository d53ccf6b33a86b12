package app.share.callback;

import com.dradenix.share.IAPILogin;
import com.dradenix.share.activity.QQLoginActivity;
import com.dradenix.share.entity.ThirdLoginInfo;
import app.api.LoginCallback;

/**
 * Receives the IAPILogin instance and forwards the stored result on the activity's UI thread.
 * onError discards the result.
 */
public class QqLoginListener implements LoginCallback {

    public final QQLoginActivity activity;
    public final int resultCode;
    public final ThirdLoginInfo info;

    public QqLoginListener(QQLoginActivity holder, int resultCode, ThirdLoginInfo info) {
        this.activity = holder;
        this.resultCode = resultCode;
        this.info = info;
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onSuccess(Object object) {
        final IAPILogin login = (IAPILogin) object;
        activity.runOnUiThread(new LoginDispatchRunnable(
                this, login
        ));
    }
}
