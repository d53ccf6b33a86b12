/*
 * Two real-time event kinds, each carrying the integer reported for it.
 */
package com.dradenix.statistics;

/**
 * 实时统计的类型，mValue 作为 stat_type 上报
 */
public enum RT_EVENT_TYPE {
    SHOW(1),
    CLICK(2);

    public final int mValue;

    RT_EVENT_TYPE(int value) {
        mValue = value;
    }
}
