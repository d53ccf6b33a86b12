/*
 * Gives subclasses typed getters and setters over a named preference file. Values are stored
 * mostly as strings through EventPoster and parsed back on read. Booleans either follow the same
 * string path or, when the instance is built with isBoolRealType, are written as real booleans
 * through the StorageRegistry storage for the same file. remove always goes through that storage.
 */
package app.permission.mmkv;

import android.content.Context;

import app.util.EventPoster;

public abstract class SafePreferences {
    public abstract String getPreferenceName();
    private Context mContext = null;
    private static final String TAG = "SafePref" ;

    public abstract int getFileMode();

    public SafePreferences(Context context, boolean needSync) {
        this(context, needSync, false);
    }
    /**
     * @param isBoolRealType 设置值时真boolean类型为true，默认存string为false
     */
    public SafePreferences(Context context, boolean needSync, boolean isBoolRealType) {
        mContext = context;
        // Fixed for the life of the instance; it picks the boolean path in setBoolean and
        // getBoolean.
        mDataRealType = isBoolRealType;
    }

    public final void setInt(PreferenceKey key, int value) {
        // Stored as decimal text, so 12 becomes "12", which getInt parses back with
        // Integer.parseInt.
        EventPoster.saveStringPref(getPreferenceName(), getFileMode(), key.name(), String.valueOf(value));
    }

    public final void setString(PreferenceKey key, String value) {
        EventPoster.saveStringPref(getPreferenceName(), getFileMode(), key.name(), value);
    }

    public final int getInt(PreferenceKey key, int defaultValue) {
        // A stored value that is not a valid int makes parseInt throw NumberFormatException to the
        // caller.
        return Integer.parseInt(EventPoster.getStringPref(getPreferenceName(), getFileMode(), key.name(), defaultValue));
    }

    public final String getString(PreferenceKey key, String defaultValue) {
        return EventPoster.getStringPref(getPreferenceName(), getFileMode(), key.name(), defaultValue);
    }

    public final void setFloat(PreferenceKey key, float value) {
        EventPoster.saveStringPref(getPreferenceName(), getFileMode(), key.name(), String.valueOf(value));
    }

    public final float getFloat(PreferenceKey key, float defaultValue) {
        // For example, setFloat(key, 1.5f) stores "1.5" and getFloat parses it back to 1.5.
        return Float.parseFloat(EventPoster.getStringPref(getPreferenceName(), getFileMode(), key.name(), defaultValue));
    }

    public final void setLong(PreferenceKey key, long value) {
        EventPoster.saveStringPref(getPreferenceName(), getFileMode(), key.name(), String.valueOf(value));
    }

    public final long getLong(PreferenceKey key, long defaultValue) {
        return Long.parseLong(EventPoster.getStringPref(getPreferenceName(), getFileMode(), key.name(), defaultValue));
    }

    private boolean mDataRealType = false;
    public final void setBoolean(PreferenceKey key, boolean value) {
        final String pref = getPreferenceName();
        final int mode = getFileMode();
        final String k = key.name();
        if(mDataRealType) {
            StorageRegistry.InstanceHolder.instance.getStorage(pref, mode).putBoolean(k, value);
        }else {
            EventPoster.saveStringPref(pref, mode, k, String.valueOf(value));
        }
    }

    public final boolean getBoolean(PreferenceKey key, boolean defaultValue){
        final String pref = getPreferenceName();
        final int mode = getFileMode();
        final String k = key.name();
        if(mDataRealType) {
            return StorageRegistry.InstanceHolder.instance.getStorage(pref, mode).getBoolean(k, defaultValue);
        }else {
            // Boolean.valueOf returns true only for "true" in any letter case; any other stored
            // text reads as false.
            return Boolean.valueOf(EventPoster.getStringPref(pref, mode, k, defaultValue));
        }
    }

    public final void remove(PreferenceKey key){
        // Removal ignores mDataRealType and always targets the StorageRegistry storage for this
        // file.
        StorageRegistry.InstanceHolder.instance.getStorage(getPreferenceName(), getFileMode()).remove(key.name());
    }
}
