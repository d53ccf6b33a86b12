/*
 * Wraps one MMKV store, named by the subclass, behind SharedPreferences-style getters and setters
 * keyed by PreferenceKey names. The constructor migrates the same-named SharedPreferences file
 * once. Every setter then writes, applies and calls notifyListeners, which runs listeners on the
 * main thread. Listeners are kept in a static map per preference name that all instances share.
 * Numbers are stored as strings; booleans and strings are stored as themselves.
 */
package app.permission.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.LogReporter;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences 包装类
 */
public abstract class BasePreferences {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Keyed by getPreferenceName(), so instances with the same name share one listener collection,
     * which is read under the class lock.
     */
    public static ConcurrentHashMap<String, Collection<OnSharedPreferenceChangeListener>> listeners = new
            ConcurrentHashMap<>();
    public Handler handler;

    public abstract String getPreferenceName();

    public abstract int getMode();

    /**
     * getPreferenceName() and getMode() are called here, before subclass constructors run, so they
     * must not rely on subclass instance fields.
     */
    public BasePreferences(Context context) {
        handler = new Handler(Looper.getMainLooper());

        MMKV kv = MMKV.mmkvWithID(getPreferenceName(), MMKV.MULTI_PROCESS_MODE);
        // 首次使用时从 SharedPreferences 迁移数据
        if (!kv.decodeBool("imported_from_shareprefence", false)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(getPreferenceName(), getMode());
            kv.importFromSharedPreferences(sharedPreferences);
            kv.encode("imported_from_shareprefence", true);
        }
        editor = kv.edit();
        preferences = kv;
    }

    public boolean getBoolean(PreferenceKey key, boolean defaultValue) {
        return preferences.getBoolean(key.name(), defaultValue);
    }

    /**
     * Numbers are kept as strings: a stored "42" returns 42, while a missing or empty value
     * returns defaultValue. A non-numeric string makes parseInt throw NumberFormatException.
     */
    public int getInt(PreferenceKey key, int defaultValue) {
        String possible = Integer.valueOf(defaultValue).toString();
        String stored = preferences.getString(key.name(), "");
        return Integer.parseInt(!TextUtils.isEmpty(stored) ? stored : possible);
    }

    /**
     * Unlike getInt, a value that fails to parse is logged, reported and replaced by defaultValue.
     * A missing key parses the default's own text.
     */
    public long getLong(PreferenceKey key, long defaultValue) {
        try {
            String def = "" + defaultValue;
            String s = preferences.getString(key.name(), def);
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            LogReporter.errorWithThrowable("BasePreferences", "parse failed", e);
            LogReporter.reportException(e);
            return defaultValue;
        }
    }

    public String getString(PreferenceKey key, String defaultValue) {
        return preferences.getString(key.name(), defaultValue);
    }

    public final void notifyListeners(final String key) {
        // Listeners always run on the main thread; a call from another thread re-posts this method
        // to the main-looper handler and returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            ArrayList<OnSharedPreferenceChangeListener> listenersCopy;
            synchronized (BasePreferences.class) {
                Collection<OnSharedPreferenceChangeListener> set;
                synchronized (BasePreferences.class) {
                    set = listeners.get(getPreferenceName());

                    // 还没有监听器集合时创建一个空集合
                    if (set == null) {
                        set = new ArrayList<OnSharedPreferenceChangeListener>();
                        listeners.put(getPreferenceName(), set);
                    }
                }

                // Iterating over a copy lets the shared collection change while listeners run
                // without disturbing this pass; a listener that throws is logged and the rest
                // still run.
                listenersCopy = new ArrayList<OnSharedPreferenceChangeListener>(set);
            }
            for (OnSharedPreferenceChangeListener listener : listenersCopy) {
                try {
                    listener.onSharedPreferenceChanged(preferences, key);
                } catch (Exception e) {
                    LogReporter.errorWithStack("BasePreferences", e);
                }
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(key);
                }
            });
        }
    }

    /**
     * Stores String.valueOf(value), so setInt(key, 7) writes "7", which getInt and getLong both
     * parse back.
     */
    public <S extends Number> void putNumber(PreferenceKey key, S value) {
        editor.putString(key.name(), String.valueOf(value));
        editor.apply();
        notifyListeners(key.name());
    }

    public void setBoolean(PreferenceKey key, Boolean value) {
        // A null key is ignored, while a null value fails when it is unboxed.
        if (key != null) {
            editor.putBoolean(key.name(), value);
            editor.apply();
            notifyListeners(key.name());
        }
    }

    public void setInt(PreferenceKey key, int value) {
        putNumber(key, value);
    }

    public void setString(PreferenceKey key, String value) {
        editor.putString(key.name(), String.valueOf(value));
        editor.apply();
        notifyListeners(key.name());
    }
}
