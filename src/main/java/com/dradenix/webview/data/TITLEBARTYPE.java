/*
 * Three title-bar placements: the default bar, no bar at all, or a bar drawn over the page.
 */
package com.dradenix.webview.data;

/**
 * How the browser's title bar sits over the page.
 */
public enum TITLEBARTYPE {
    DEFAULT, NO_TITLE_BAR, COVER_TITLE_BAR
}
