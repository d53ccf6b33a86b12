/*
 * Maps the three play modes to fixed ints for storage: value() produces the int and valueOf(int)
 * reads it back. Each value equals its constant's ordinal, so code reading either one gets the
 * same mode.
 */
package com.dradenix.mjmusicplaymodule.enums;

/**
 * 播放模式，保存在默认偏好 "play_mode" 中的是 value()。AudioPlayer reads the ordinal: 0 loops
 * the list in order, 1 repeats one song, 2 picks at random.
 */
public enum PlayModeEnum {
    LOOP(0),
    SINGLE(1),
    SHUFFLE(2);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    /**
     * An unknown stored value falls back to LOOP.
     */
    public static PlayModeEnum valueOf(int value) {
        // Overloads Enum's valueOf(String); 5 or -1 give LOOP.
        switch (value) {
            case 1:
                return SINGLE;
            case 2:
                return SHUFFLE;
            case 0:
            default:
                return LOOP;
        }
    }

    public int value() {
        return value;
    }
}
