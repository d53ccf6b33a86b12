/*
 * Names the process-safe "tool" store for SafePreferences, opens it in private mode and lists its
 * two keys, the external-storage root path and the ICCID.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;

import app.permission.mmkv.PreferenceKey;
import app.permission.mmkv.SafePreferences;

/**
 * Process-safe store "tool" of device facts that are costly to read again.
 */
public class ToolPrefer extends SafePreferences {

    public ToolPrefer() {
        super(AppDelegate.getAppContext(), true);
    }

    @Override
    public String getPreferenceName() {
        return "tool";
    }

    @Override
    public int getFileMode() {
        // MODE_PRIVATE limits the backing file to this app's user id.
        return Context.MODE_PRIVATE;
    }

    public enum KeyConstant implements PreferenceKey {
        EXTERNAL_STORAGE_ROOT_PATH,
        ICCID
    }
}
