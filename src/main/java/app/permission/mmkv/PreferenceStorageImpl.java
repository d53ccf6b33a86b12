/*
 * Implements PreferenceStorage on a multi-process MMKV store named by name. On first use it
 * imports the SharedPreferences file with the same name and mode, and records that with a flag key
 * kept in the store itself.
 */
package app.permission.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class PreferenceStorageImpl implements PreferenceStorage {
    public SharedPreferences preferences;
    /**
     * context, name and mode are read only by the constructor, to open the SharedPreferences file
     * for import.
     */
    public Context context;
    public String name;
    public int mode;

    public PreferenceStorageImpl(Context context, String name, int mode) {
        preferences = null;

        this.context = context;
        this.name = name;
        this.mode = mode;

        MMKV kv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
        // 首次使用时从 SharedPreferences 迁移数据
        if (!kv.getBoolean("imported_from_shareprefence", false)) {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.name, this.mode);
            kv.importFromSharedPreferences(sharedPreferences);
            kv.encode("imported_from_shareprefence", true);
        }
        preferences = kv;
    }

    @Override
    public void putString(String key, String data) {
        // Each write opens its own editor and applies it at once, so every call is saved
        // independently.
        preferences.edit().putString(key, data).apply();
    }

    @Override
    public void putBoolean(String key, boolean data) {
        preferences.edit().putBoolean(key, data).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
