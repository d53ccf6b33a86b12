/*
 * Interaction kinds, each carrying a lowercase string in tag.
 */
package com.dradenix.mjemotion.huanxin

/**
 * 互动类型标签
 */
enum class HXInteractionTag(val tag: String) {

    PAT("pat"),
    HUG("hug"),
    HEART("heart"),
    SONG("song")
}
