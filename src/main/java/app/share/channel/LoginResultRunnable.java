/*
 * Carries one login result across threads. WxLoginHelper.requestLogin posts it with runOnUiThread
 * when its callback arrives off the main thread, and run hands the stored values to
 * WxLoginHelper.dispatchLoginResult.
 */
package app.share.channel;

import com.dradenix.share.IAPILogin;
import com.dradenix.share.entity.ThirdLoginInfo;

public class LoginResultRunnable implements Runnable {
    public final WxLoginHelper helper;
    public final int resultCode;
    public final ThirdLoginInfo info;
    public final IAPILogin login;

    public LoginResultRunnable(WxLoginHelper helper, int resultCode, ThirdLoginInfo info, IAPILogin login) {
        this.helper = helper;
        this.resultCode = resultCode;
        this.info = info;
        this.login = login;
    }

    @Override
    public void run() {
        WxLoginHelper.dispatchLoginResult(helper, resultCode, info, login);
    }
}
