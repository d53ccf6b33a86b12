/*
 * Static, process-wide settings: the library version, Android API level checks computed once at
 * class load, a runtime on/off switch, and endpoint URLs built by formatting a host into a fixed
 * path.
 */
package com.valbelix.common;

import com.valbelix.lj.LibInfo;

/**
 * @Description 公共配置
 */

public class CommonConfig {

    public static final int versionCode = LibInfo.VERSION;
    public static final boolean isQOrLater = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    public static final boolean isROrLater = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;

    /**
     * Not final and starts false, so any caller may toggle it at runtime.
     */
    public static boolean enabled = false;

    public static final String lfcUrl = String.format("https://%s/lfc", "a.stats.example");
    public static final String truthUrl = String.format("https://%s/truth", "truth.stats.example");
    public static final String ardUrl = String.format("https://%s/n/ard", "b.stats.example");
    public static final String qtbsUrl = String.format("https://%s/n/qtbs/v1", "b.stats.example");
}
