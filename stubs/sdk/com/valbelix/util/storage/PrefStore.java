// Stand-in for the preference store of the valbelix page-statistics SDK, which the tree lacks: string
// values in one SharedPreferences file; a number or a JSON object is read from its string, null when
// it is missing or unreadable.
package com.valbelix.util.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("valbelix", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static Long getLong(Context context, String key) {
        String value = getString(context, key);
        return value.isEmpty() ? null : Long.valueOf(value);
    }

    public static JSONObject getJson(Context context, String key) {
        try {
            return new JSONObject(getString(context, key));
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }
}
