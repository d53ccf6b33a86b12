/*
 * Single-constant enum used as a key in the PreferenceKey store.
 */
package com.dradenix.tip;

import app.permission.mmkv.PreferenceKey;

public enum PublishPictureTipPrefer$KeyConstant implements PreferenceKey {
    IS_SHOW_TAKE_PHOTO_TIP,
    ;
}
