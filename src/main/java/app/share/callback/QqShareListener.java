package app.share.callback;

import com.dradenix.share.IAPIShare;
import com.dradenix.share.activity.QQShareActivity;
import app.api.LoginCallback;

/**
 * Receives the IAPIShare instance and dispatches the stored result code on the activity's UI
 * thread; onError does nothing.
 */
public class QqShareListener implements LoginCallback {

    public final QQShareActivity activity;
    public final int resultCode;

    public QqShareListener(QQShareActivity holder, int resultCode) {
        this.activity = holder;
        this.resultCode = resultCode;
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onSuccess(Object object) {
        final IAPIShare share = (IAPIShare) object;
        activity.runOnUiThread(new ShareDispatchRunnable(
                this, share
        ));
    }
}
