/*
 * Static accessors for the identity values sent with requests. The preference object and the
 * screen width and height are read once, when the class is first loaded, so a later change in
 * screen size does not show up here. The pid, version and uid are read from prefs again on every
 * call.
 */
package app.subscriber;

import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.tool.DeviceTool;

import app.common.store.PreferenceStore;

/**
 * The app's identity sent with requests: channel (pid), version and user id as stored in the
 * process preferences, and the screen size read when the class loads.
 */
public class AppInfo {

    public static ProcessPrefer prefs = PreferenceStore.preferences;
    public static int width = DeviceTool.getScreenWidth();
    public static int height = DeviceTool.getScreenHeight();

    /**
     * The channel id; "101011" when none is stored, as in EventCommBody.
     */
    public static String getPid() {
        return prefs.getString(ProcessPrefer.KeyConstant.CHANNEL, "101011");
    }

    /**
     * The stored version text; "" when none is stored.
     */
    public static String getAppVersion() {
        return prefs.getString(ProcessPrefer.KeyConstant.VERSION, "");
    }

    /**
     * The registered user id; "0" when none is stored.
     */
    public static String getUid() {
        return prefs.getUserId();
    }
}
