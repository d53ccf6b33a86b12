/*
 * Runnable that reports the result code held by a WXLoginAndShareActivity.ShareResultCallback to
 * an IAPIShare.
 */
package app.share.callback;

import com.dradenix.share.IAPIShare;
import com.dradenix.share.activity.WXLoginAndShareActivity;

public class WxShareDispatchRunnable implements Runnable {

    public final WXLoginAndShareActivity.ShareResultCallback holder;
    public final IAPIShare share;

    public WxShareDispatchRunnable(WXLoginAndShareActivity.ShareResultCallback listener, IAPIShare aShare) {
        holder = listener;
        share = aShare;
    }

    @Override
    public void run() {
        // Code 1 calls onSuccess, 2 calls onError and 3 calls onCancel; any other code is ignored.
        switch (holder.resultCode) {
            case 1:
                share.onSuccess();
                break;
            case 2:
                share.onError();
                break;
            case 3:
                share.onCancel();
                break;
        }
    }

}
