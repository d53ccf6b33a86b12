/*
 * Gathers static helpers that read resources, display metrics, network state, and device and SIM
 * identifiers, and that adjust the status bar and soft keyboard. Every helper reaches the system
 * through getAppContext, which falls back to AppDelegate while the field is null, so AppDelegate
 * must hold its context before any call. Screen size and the telephony identifiers are cached in
 * static fields and read again while the cached value is 0 or empty. The identifier getters catch
 * SecurityException and return "", so callers can run before permissions are granted.
 */
package com.dradenix.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dradenix.preferences.DefaultPrefer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for resources, screen size, network state, device identifiers and the status
 * bar. Resources and system services come from the application context held by AppDelegate.
 */
@SuppressWarnings("deprecation")
public class DeviceTool {

    /**
     * The application context, taken from AppDelegate when this class loads. Java and Kotlin
     * callers read it directly as DeviceTool.appContext.
     */
    public static Context appContext = AppDelegate.getAppContext();

    /**
     * Screen size in pixels; 0 means not measured yet. getScreenWidth and getScreenHeight load
     * them when 0, and MJActivity clears them on a configuration change.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Whether the manufacturer is Huawei. Kotlin callers read the field, Java callers the method.
     */
    public static final boolean isHuaweiDevice = "huawei".equalsIgnoreCase(Build.MANUFACTURER);

    /**
     * Build.MODEL names of foldable phones. Samsung foldables are matched by prefix in
     * SplashDrawableLoaderInit, so they are not listed here.
     */
    public static final List<String> validModels = Arrays.asList(
            "TAH-AN00", "TAH-N29", "TAH-AN00m", "TAH-N29m", "TET-AN00", "TET-AN10",
            "M2011J18C", "PEUM00", "V2178A", "MGI-AN00");

    // Identifiers already read; an empty value is read again on the next call, so a call after
    // READ_PHONE_STATE is granted fills it.
    private static String imei = "";
    private static String imsi = "";
    private static String simSerialNumber = "";
    private static String phoneNumber = "";
    private static String simOperator = "";

    public static Context getAppContext() {
        // The field is filled when the class loads, which may happen before AppDelegate has a
        // context; this reread covers that case.
        if (appContext == null) {
            appContext = AppDelegate.getAppContext();
        }
        return appContext;
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * The installed version code, or 0 if the package cannot be read.
     */
    public static int getVersionCode() {
        try {
            // The NameNotFoundException path returns 0 when the app's own package info cannot be
            // found.
            return getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // ---- resources ----

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    /**
     * Alias of getString, as is resString; both return the same value.
     */
    public static String getResString(int resId) {
        return getString(resId);
    }

    public static String resString(int resId) {
        return getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        // Formats the resource string with args in the way String.format does; for example, "%1$d
        // items" with 3 gives "3 items".
        return getAppContext().getString(resId, args);
    }

    public static String getStringById(int resId, Object... args) {
        // Alias of getFormattedString.
        return getFormattedString(resId, args);
    }

    public static int getColor(int resId) {
        // Uses the theme-less Resources.getColor, whose deprecation warning the class-wide
        // suppression hides.
        return getAppContext().getResources().getColor(resId);
    }

    public static int getResColor(int resId) {
        // Alias of getColor.
        return getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getAppContext().getResources().getDrawable(resId);
    }

    /**
     * Returns the size in pixels as a float, scaled by density for dp values; for example, 10dp at
     * density 3 gives 30.0.
     */
    public static float getDimension(int resId) {
        return getAppContext().getResources().getDimension(resId);
    }

    /**
     * Unlike getDimension, rounds to a whole pixel count, giving at least 1 for a non-zero size.
     */
    public static int getDimensionPixelSize(int resId) {
        return getAppContext().getResources().getDimensionPixelSize(resId);
    }

    // ---- density and screen ----

    public static float getDensity() {
        // Pixels per dp; for example, 3.0 on a 480 dpi screen.
        return getAppContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dp2px(float dp) {
        // Alias of dpToPx.
        return dpToPx(dp);
    }

    /**
     * Inverse of dpToPx without rounding; for example, 28 px at density 2.75 gives about 10.18 dp.
     */
    public static float pxToDp(float px) {
        return px / getDensity();
    }

    public static int getScreenWidth() {
        // Measured once and then reused until the field is reset to 0.
        if (screenWidth == 0) {
            screenWidth = getAppContext().getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = getAppContext().getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * Measures the screen from the activity's display.
     */
    public static void loadScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Overwrites the cached size, so later getScreenWidth and getScreenHeight calls return
        // these values.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * The platform's status bar height in pixels, or 0 if it has none.
     */
    public static int getStatusBarHeight() {
        // Looks the platform dimension up by name at runtime; getIdentifier returns 0 when no such
        // resource exists.
        int id = getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getAppContext().getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The top inset of the display cutout, or 0 before Android P, without insets or without a
     * cutout.
     */
    public static int getSafeInsetTop(WindowInsets insets) {
        // DisplayCutout exists only from Android P, so older versions return before touching it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }

    /**
     * The notch height, which is the top inset of the display cutout.
     */
    public static int getNotchHeight(WindowInsets insets) {
        return getSafeInsetTop(insets);
    }

    // ---- network ----

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and every caller below treats
        // that as no connection.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Available means that a connection is possible, not that one is established; isConnected
        // checks that.
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // A mobile or other network returns false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "mobile", "none" when not connected, or the lower-case type name of any other
     * network.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other connected types report their platform type name in lower case; for example,
        // "ETHERNET" becomes "ethernet".
        return info.getTypeName().toLowerCase();
    }

    // ---- device ----

    public static boolean isBelowAndroidP() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    public static boolean isHuaweiDevice() {
        // Returns the field computed once from Build.MANUFACTURER when the class loads.
        return isHuaweiDevice;
    }

    /**
     * Total memory in kilobytes.
     */
    public static long getTotalMemory() {
        ActivityManager manager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // totalMem is in bytes, so dividing by 1024 gives kilobytes; for example, 4294967296 bytes
        // become 4194304 KB.
        return info.totalMem / 1024;
    }

    /**
     * Whether the platform marks this device as low on RAM.
     */
    public static boolean isLowEndDevice() {
        ActivityManager manager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        return manager.isLowRamDevice();
    }

    /**
     * A low-RAM device or one with less than 2 GB of memory.
     */
    public static boolean isLowPerformanceDevice() {
        // 2L * 1024 * 1024 KB is 2 GB in the unit getTotalMemory returns; a device with 1572864 KB
        // is below 2097152 and counts as low performance.
        return isLowEndDevice() || getTotalMemory() < 2L * 1024 * 1024;
    }

    /**
     * The vendor UI version (EMUI, MIUI, ColorOS, Funtouch, Magic UI) from the system
     * properties, or "" when none is set.
     */
    public static String getRomVersion() {
        String[] keys = {"ro.build.version.emui", "ro.miui.ui.version.name", "ro.build.version.opporom",
                "ro.vivo.os.version", "ro.build.version.magic"};
        try {
            // SystemProperties is not public to apps, so its static get is found and called
            // through reflection with a null receiver.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : keys) {
                // Keys are tried in order and the first non-empty value wins; an unset property
                // gives an empty value and the loop moves on.
                String value = (String) get.invoke(null, key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Exception e) {
            // Any reflection failure gives the same "" as finding no property.
            return "";
        }
        return "";
    }

    /**
     * The names of all sensors, separated by commas.
     */
    public static String getSensorNames() {
        SensorManager manager = (SensorManager) getAppContext().getSystemService(Context.SENSOR_SERVICE);
        StringBuilder names = new StringBuilder();
        for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL)) {
            // The separator goes only between names, so there is no leading or trailing comma; an
            // empty sensor list yields "".
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(sensor.getName());
        }
        return names.toString();
    }

    // ---- identifiers; each is "" when the platform gives none or the permission is missing ----

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        // Turns a null platform result into "", which the caches read as not yet known and retry.
        return value == null ? "" : value;
    }

    /**
     * The IMEI (TelephonyManager's device id).
     */
    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceIds(getAppContext());
        }
        return imei;
    }

    public static String getDeviceId() {
        // Alias of getImei, as is getDeviceIdentifier.
        return getImei();
    }

    /**
     * The identifier sent as "identifier", which is the IMEI.
     */
    public static String getDeviceIdentifier() {
        return getImei();
    }

    /**
     * TelephonyManager's device id read through the given context.
     */
    public static String getDeviceIds(Context context) {
        // getDeviceId throws SecurityException without phone-state permission, and from Android Q
        // for apps without privileged access; both cases give "".
        try {
            return orEmpty(telephony(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi() {
        if (TextUtils.isEmpty(imsi)) {
            try {
                imsi = orEmpty(telephony(getAppContext()).getSubscriberId());
            } catch (SecurityException e) {
                imsi = "";
            }
        }
        return imsi;
    }

    public static String getSimSerialNumber() {
        if (TextUtils.isEmpty(simSerialNumber)) {
            try {
                simSerialNumber = orEmpty(telephony(getAppContext()).getSimSerialNumber());
            } catch (SecurityException e) {
                simSerialNumber = "";
            }
        }
        return simSerialNumber;
    }

    public static String getPhoneNumber() {
        if (TextUtils.isEmpty(phoneNumber)) {
            try {
                phoneNumber = orEmpty(telephony(getAppContext()).getLine1Number());
            } catch (SecurityException e) {
                phoneNumber = "";
            }
        }
        return phoneNumber;
    }

    /**
     * The SIM operator's MCC+MNC, for example "46000".
     */
    public static String getSimOperator() {
        if (TextUtils.isEmpty(simOperator)) {
            // No try here, because reading the SIM operator needs no phone permission.
            simOperator = orEmpty(telephony(getAppContext()).getSimOperator());
        }
        return simOperator;
    }

    /**
     * The Wi-Fi MAC address as the platform reports it (a fixed placeholder from Android M on).
     */
    public static String getMacAddress() {
        try {
            WifiManager manager = (WifiManager) getAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            // getConnectionInfo can be null, and a null MAC is turned into "".
            return info != null ? orEmpty(info.getMacAddress()) : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Reads the device identifiers once the privacy agreement is given.
     */
    public static void initDeviceInfo() {
        // Each getter fills its cache, so later calls return the stored values without asking the
        // system again, unless a value came back empty.
        getImei();
        getImsi();
        getSimSerialNumber();
        getPhoneNumber();
        getSimOperator();
    }

    /**
     * Whether the privacy agreement was given, as DefaultPrefer.isMainDialogAgreed stores it.
     */
    public static boolean isAgreed() {
        // Reads the stored flag through a new DefaultPrefer on each call, so it reflects the value
        // at that moment.
        return new DefaultPrefer().isMainDialogAgreed();
    }

    // ---- input and window ----

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so the view must belong to the window that shows
        // the keyboard.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lets the content draw under a fully transparent status bar.
     */
    public static void setTransparentStatusBar(Window window) {
        // A translucent status flag overrides the status bar colour, so it is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The older way: a translucent status bar over the content, set with the window flag.
     */
    public static void setLegacyStatusBar(Window window) {
        // Unlike setTransparentStatusBar, this leaves the colour and the system UI flags
        // unchanged.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * @param isStatusBarBlack  dark status bar icons and text (Android M and later)
     * @param isTransaction     transparent status bar; otherwise it takes statusBarColorRes
     * @param isImmersive       content is laid out under the status bar
     * @param statusBarColorRes color resource used when the bar is not transparent
     */
    public static void setStatusBarStyle(Window window, boolean isStatusBarBlack, boolean isTransaction,
                                         boolean isImmersive, int statusBarColorRes) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The colour resource is read only when the bar is not transparent, so statusBarColorRes
        // may be 0 when isTransaction is true.
        window.setStatusBarColor(isTransaction ? Color.TRANSPARENT : getColor(statusBarColorRes));
        // Starts from 0, so every call replaces earlier system UI flags instead of adding to them;
        // with immersive and dark both off, both flags are cleared.
        int visibility = 0;
        if (isImmersive) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android M, so on older versions the
        // request is skipped.
        if (isStatusBarBlack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Keeps the status bar shown while an error page is up, even in a full-screen window.
     */
    public static void applyErrorWindowStyle(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Undoes applyErrorWindowStyle.
     */
    public static void restoreWindowStyle(Window window) {
        // Clears only that one flag, and any other flags set in between stay.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
}
