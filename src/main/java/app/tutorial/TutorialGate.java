package app.tutorial;

import com.dradenix.mjemotion.novice.preference.UserGuidePrefence;
import com.dradenix.tool.DeviceTool;

import app.config.GlobalConfig;

/**
 * Lazy-held singleton deciding whether the tutorial is shown on this launch.
 */
public class TutorialGate {

    private TutorialGate() {
    }

    public static class SingletonHolder {
        public static final TutorialGate INSTANCE = new TutorialGate();
    }

    public UserGuidePrefence preferences = new UserGuidePrefence();

    public boolean shouldShowTutorial() {
        // True when the app's current version code exceeds the one stored when the tutorial was
        // last shown, for example 12 against a stored 10.
        boolean versionIncreased = GlobalConfig.versionCode > preferences.getInt(UserGuidePrefence.KeyConstant.TUTORIAL_VERSION_NEW, 0);
        // Shows when the value increased or the tutorial was never marked shown, but never on
        // low-performance devices.
        if (versionIncreased || !preferences.getBoolean(UserGuidePrefence.KeyConstant.TUTORIAL_SHOW, false)) {
            return !DeviceTool.isLowPerformanceDevice();
        } else {
            return false;
        }
    }
}
