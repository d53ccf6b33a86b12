/*
 * Lists the push categories, each bound to a fixed string tag exposed through tag.
 */
package com.dradenix.push

enum class PushType {
    /**
     * Native skip
     */
    NATIVE_SKIP("native_skip"),

    /**
     * Notice(default)
     */
    NOTICE("notice"),

    /**
     * Life H5
     */
    LIFE_H5("life_h5");

    /**
     * Always set by the constructor, so tag's non-null assertion holds.
     */
    private var mTag: String?

    val tag: String
        get() = mTag!!

    private constructor(tag: String) {
        mTag = tag
    }

    companion object
}
