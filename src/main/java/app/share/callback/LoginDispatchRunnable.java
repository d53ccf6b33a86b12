/*
 * Forwards a stored QQ login result to an IAPILogin when run; QqLoginListener posts it to the
 * activity's UI thread through runOnUiThread.
 */
package app.share.callback;

import com.dradenix.share.IAPILogin;

public class LoginDispatchRunnable implements Runnable {

    public final QqLoginListener holder;
    public final IAPILogin login;

    public LoginDispatchRunnable(QqLoginListener holder, IAPILogin login) {
        this.holder = holder;
        this.login = login;
    }

    @Override
    public void run() {
        // Code 1 passes the stored info to onSuccess, 2 calls onError and 3 calls onCancel; any
        // other code notifies nothing.
        switch (holder.resultCode) {
            case 1:
                login.onSuccess(holder.info);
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
