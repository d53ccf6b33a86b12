/*
 * Minimal key-value contract for string and boolean preferences, plus removal, addressed by plain
 * string keys.
 */
package app.permission.mmkv;

public interface PreferenceStorage {
    void putString(String key, String data);

    void putBoolean(String key, boolean data);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    void remove(String key);
}
