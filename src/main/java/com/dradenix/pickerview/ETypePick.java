package com.dradenix.pickerview;

/**
 * Which wheels the time picker shows; TimePickDialog switches on the position.
 */
public enum ETypePick {
    /**
     * year, month, day, hour and minute
     */
    ALL,
    /**
     * year, month and day
     */
    YEAR_MONTH_DAY,
    /**
     * hour and minute
     */
    HOURS_MINS,
    /**
     * month, day, hour and minute
     */
    MONTH_DAY_HOUR_MIN,
    /**
     * year and month
     */
    YEAR_MONTH
}
