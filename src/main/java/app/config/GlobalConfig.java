package app.config;

import com.dradenix.tool.DeviceTool;

/**
 * Holds process-wide settings read by the tutorial gate; the fields are mutable statics shared by
 * all callers.
 */
public class GlobalConfig {

    public static boolean enabled = true;
    public static int versionCode = DeviceTool.getVersionCode();

    /**
     * Whether this process may still start the tutorial: true from launch, cleared by MainActivity
     * once it has started TutorialActivity.
     */
    public static boolean showTutorial = true;
}
