/*
 * Declares three constants that label main-screen events, including a refresh after logout.
 */
package com.dradenix.mainmodule.viewmodel

enum class MainEventTag {
    MAIN_EVENT_SHOW_INFO_SETTING_WINDOW,
    MAIN_EVENT_UPDATE_MESSAGE_BAR,
    MAIN_EVENT_LOG_OUT_REFRESH_DATA
}
