/*
 * Looks up Toast's private mTN field, and the mHandler field of mTN's type, by reflection once
 * when the class loads. It also provides a Handler wrapper that forwards message handling to
 * another Handler and catches and logs any exception thrown during dispatch.
 */
package app.toast;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.log.LogReporter;

import java.lang.reflect.Field;

public class SafeToast {
    public static Field tnField = null;
    public static Field handlerField = null;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            LogReporter.errorWithStack("SafeToast", e);
        }
    }

    public static class SafeToastHandler extends Handler {

        public Handler target;

        public SafeToastHandler(Handler handler) {
            target = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                LogReporter.errorWithStack("SafeToast", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }
}
