/*
 * QqShareListener posts this runnable to the activity's UI thread to report a stored share result
 * to an IAPIShare.
 */
package app.share.callback;

import com.dradenix.share.IAPIShare;

public class ShareDispatchRunnable implements Runnable {

    public final QqShareListener holder;
    public final IAPIShare share;

    public ShareDispatchRunnable(QqShareListener holder, IAPIShare share) {
        this.holder = holder;
        this.share = share;
    }

    @Override
    public void run() {
        // Code 1 calls onSuccess, 2 calls onError and 3 calls onCancel; other codes call nothing.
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
