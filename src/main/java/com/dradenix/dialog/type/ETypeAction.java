/*
 * Six plain action constants, without fields or methods, used as tag values.
 */
package com.dradenix.dialog.type;

/**
 * What a dialog button does; each button view carries its action as its tag.
 */
public enum ETypeAction {
    POSITIVE,
    NEGATIVE,
    CLOSE,
    ACTION_POSITIVE,
    ACTION_NEGATIVE,
    ACTION_CANCEL
}
