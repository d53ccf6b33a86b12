/*
 * Preference keys for camera settings, held as an enum of PreferenceKey.
 */
package com.dradenix.utils;

import app.permission.mmkv.PreferenceKey;

public enum CameraPrefer$KeyConstant implements PreferenceKey {
    /**
     * 是否打开过WEBP提示
     */
    CAMERA_WEBP_TIP,
}
