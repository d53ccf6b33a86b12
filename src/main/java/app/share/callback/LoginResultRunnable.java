/*
 * MiLoginHelper.DeliverCallback posts this runnable to the UI thread when a result arrives off the
 * main looper; it replays the held status and info through MiLoginHelper.notifyLogin.
 */
package app.share.callback;

import com.dradenix.share.IAPILogin;

public class LoginResultRunnable implements Runnable {

    public final MiLoginHelper.DeliverCallback wrapper;
    public final IAPILogin login;

    public LoginResultRunnable(MiLoginHelper.DeliverCallback wrapper, IAPILogin login) {
        this.wrapper = wrapper;
        this.login = login;
    }

    @Override
    public void run() {
        MiLoginHelper.notifyLogin(wrapper.helper, wrapper.status, wrapper.info, login);
    }
}
