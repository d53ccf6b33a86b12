/*
 * Reports a Weibo login result held by a WBLoginActivity.LoginResultCallback to an IAPILogin when
 * run.
 */
package app.share.callback;

import com.dradenix.share.IAPILogin;
import com.dradenix.share.activity.WBLoginActivity;

public class WbLoginDispatchRunnable implements Runnable {

    public final WBLoginActivity.LoginResultCallback holder;
    public final IAPILogin login;

    public WbLoginDispatchRunnable(WBLoginActivity.LoginResultCallback holder, IAPILogin login) {
        this.holder = holder;
        this.login = login;
    }

    @Override
    public void run() {
        WBLoginActivity.LoginResultCallback listener = holder;

        // Code 1 passes the callback's info to onSuccess, 2 calls onError and 3 calls onCancel;
        // any other code notifies nothing.
        switch (listener.resultCode) {
            case 1:
                login.onSuccess(listener.info);
                break;
            case 2:
                login.onError();
                break;
            case 3:
                login.onCancel();
                break;
        }
    }
}
