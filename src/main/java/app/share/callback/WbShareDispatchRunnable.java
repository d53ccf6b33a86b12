/*
 * Runnable that reports the result code held by a WBShareActivity.ShareResultCallback to an
 * IAPIShare.
 */
package app.share.callback;

import com.dradenix.share.IAPIShare;
import com.dradenix.share.activity.WBShareActivity;

public class WbShareDispatchRunnable implements Runnable {

    public final WBShareActivity.ShareResultCallback holder;
    public final IAPIShare share;

    public WbShareDispatchRunnable(WBShareActivity.ShareResultCallback holder, IAPIShare share) {
        this.holder = holder;
        this.share = share;
    }

    @Override
    public void run() {
        // Code 1 calls onSuccess, 2 calls onError and 3 calls onCancel; other codes leave the
        // share uncalled.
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
