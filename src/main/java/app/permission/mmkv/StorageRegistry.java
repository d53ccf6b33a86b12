/*
 * Caches one PreferenceStorage per preference name in a static map behind a holder-created
 * singleton, and creates a PreferenceStorageImpl on the first request for a name.
 */
package app.permission.mmkv;

import android.text.TextUtils;

import app.log.LogReporter;

import com.dradenix.tool.AppDelegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageRegistry {
    /**
     * Keyed by name only, so the mode passed on later calls for an existing name is ignored.
     */
    public static Map<String, PreferenceStorage> storages = new ConcurrentHashMap<>();

    public static class InstanceHolder {
        public static StorageRegistry instance = new StorageRegistry();
    }

    private StorageRegistry() {
    }

    public final PreferenceStorage getStorage(String preName, int mode) {
        try {
            // An empty or null name throws IllegalArgumentException to the caller, because only
            // ArrayIndexOutOfBoundsException is caught below.
            if (TextUtils.isEmpty(preName)) {
                IllegalArgumentException e = new IllegalArgumentException("getPreference name is null!!!");
                throw e;
            } else {
                PreferenceStorage preference = storages.get(preName);
                if (preference == null) {
                    preference = new PreferenceStorageImpl(AppDelegate.getAppContext(), preName, mode);
                    storages.put(preName, preference);
                }
                return preference;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            LogReporter.errorWithThrowable("RealPreference", "getPreference ", e);
            return new PreferenceStorageImpl(AppDelegate.getAppContext(), preName, mode);
        }
    }
}
