/*
 * Each tent action carries a string tag, a numeric code from 1 to 4 and display text.
 */
package com.dradenix.mainmodule.data

// 帐篷动作类型
enum class TentActionType(val tag: String, val intTag: Int, val actionDesc: String) {
    ACTION_PAT("pat", 1, "拍了你一下"),
    ACTION_HUG("hug", 2, "抱了你一下"),
    ACTION_SHOW_HEART("heart", 3, "对你比心"),
    ACTION_LISTEN_SONG("song", 4, "听了你的歌")
}
