/*
 * Two plain constants, one per radio button, with no fields.
 */
package com.dradenix.dialog.type;

/**
 * The two choices of a RadioDialog; each radio button carries its choice as its tag.
 */
public enum ETypeRadio {
    RADIO_ONE,
    RADIO_TWO
}
