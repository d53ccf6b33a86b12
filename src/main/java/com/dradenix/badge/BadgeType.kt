package com.dradenix.badge

/**
 * The badge count event of BadgeSubscriberIndex: the number that each BadgeView shows.
 */
class BadgeType(val num: Int)
