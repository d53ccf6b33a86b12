/*
 * Holds app-wide helpers built on the application context, which is read once when the class
 * loads. It also has a shared click throttle whose last-click time is kept in a static field.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;

public class ResourceUtils {

    public static long lastClickTime = 0;

    public static Context appContext = AppDelegate.getAppContext();

    /**
     * 是否可以响应用户的点击事件
     *
     * @return true - 同意响应, false - 不响应
     */
    public static boolean isClickAllowed() {
        final int SPACE_TIME = 500;
        // A click is allowed only when more than 500 ms have passed since the last allowed one.
        // For example, after an allowed click at t, a click at t+300 is refused and one at t+600
        // is allowed. abs lets the check pass again if the clock moves backwards by more than 500
        // ms.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > SPACE_TIME) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static final int getColor(int res) {
        return androidx.core.content.ContextCompat.getColor(appContext, res);
    }

    public static final Drawable getDrawable(int res) {
        return appContext.getDrawable(res);
    }

    public static boolean isNullOrEmpty(String value) {
        // Besides null and "", the literal text "null" also counts as empty.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }



}
