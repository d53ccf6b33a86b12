/*
 * Shows toasts on the main thread only. A lazily created singleton, built through InstanceHolder
 * on first use, captures the application context and throws if that first use happens off the main
 * thread. Each show call also checks the current thread, then hands the message to EventPoster to
 * build and show.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.dradenix.tool.AppDelegate;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class ToastUtils {
    public Context context;

    static {
        new AtomicInteger(0);
    }

    private ToastUtils() {
        context = AppDelegate.getAppContext();

        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("ToastTool should init on main thread");
        }
    }

    public static void showResourceToast(int id) {
        // Resolves the string resource and shows it with the short duration.
        String message = AppDelegate.getAppContext().getString(id);
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message, int duration) {
        // 确保单例已在主线程完成初始化
        Objects.requireNonNull(InstanceHolder.instance);

        // This is checked on every call, not only when the singleton is first created.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("ToastTool can only be used on main thread");
        }

        EventPoster.buildTipText(message, duration).show();
    }
    public static class InstanceHolder {
        /**
         * The JVM creates this on first access to the holder, which happens in showToast, and does
         * so only once even under concurrent access.
         */
        public static final ToastUtils instance = new ToastUtils();
    }
}
