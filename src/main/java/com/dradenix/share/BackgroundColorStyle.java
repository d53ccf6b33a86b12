/*
 * Two-value style choice, light or dark; no other data is attached.
 */
package com.dradenix.share;

/**
 * Background style of a share image.
 */
public enum BackgroundColorStyle {
    LIGHT, DARK
}
