/*
 * Delivers request results to subclass hooks, switching to the constructing thread when that
 * thread has a Looper. Messages posted to ResultHandler are told apart by what: 200 means success,
 * and any other value carries an MJException.
 */
package app.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradenix.requestcore.MJException;

public abstract class ResultCallback<M> {

    public boolean mainThread = true;
    public ResultHandler handler;

    public ResultCallback() {

        // mainThread is true for any thread with a Looper, not just the UI thread. Without a
        // Looper the handler stays null and delivery is direct.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new ResultHandler(looper);
            mainThread = true;
        } else {
            mainThread = false;
        }

    }

    public abstract void onSuccess(M bean);

    public abstract void onError(MJException e);

    public void onPrepare(M response) {

    }

    public void dispatchSuccess(M bean) {
        this.onSuccess(bean);
    }

    /**
     * 有Looper时通过Handler回到该线程分发错误，否则直接回调
     */
    public void dispatchError(MJException error) {
        if (mainThread) {
            Message message = handler.obtainMessage();
            message.obj = error;
            handler.sendMessage(message);
        } else {
            onError(error);
        }
    }

    /**
     * 此类为：ResultCallback的内部类
     */
    public class ResultHandler extends Handler {

        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {

            // 200 为成功消息，其余为错误消息
            if (msg.what == 200) {
                try {
                    dispatchSuccess((M) msg.obj);
                } catch (ClassCastException e) {
                    // A ClassCastException raised while delivering success is reported as error
                    // 1004.
                    onError(new MJException(1004, e));
                }
            } else {
                onError((MJException) msg.obj);
            }
        }
    }

}
