package app.config;

import com.dradenix.tool.DeviceTool;

/**
 * Holds process-wide settings read by the tutorial gate; both fields are mutable statics shared by
 * all callers.
 */
public class GlobalConfig {

    public static boolean enabled = true;
    public static int displayHeight = DeviceTool.getVersionCode();
}
