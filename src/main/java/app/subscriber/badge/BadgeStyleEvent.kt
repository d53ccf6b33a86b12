package app.subscriber.badge

/**
 * The badge style event of BadgeSubscriberIndex: the text colour that each BadgeView takes.
 */
class BadgeStyleEvent(val textColor: Int)
