/*
 * Reports a login error by calling onLoginResult with status 2 on the WXLoginAndShareActivity that
 * its AuthCallback owner holds.
 */
package app.share.callback;

import com.dradenix.share.activity.WXLoginAndShareActivity;

public final class WxLoginErrorRunnable implements Runnable {
    public final WXLoginAndShareActivity.AuthCallback owner;

    public WxLoginErrorRunnable(WXLoginAndShareActivity.AuthCallback callback) {
        this.owner = callback;
    }

    public final void run() {
        WXLoginAndShareActivity wXLoginAndShareActivity = this.owner.activity;
        wXLoginAndShareActivity.onLoginResult(2);
    }
}
