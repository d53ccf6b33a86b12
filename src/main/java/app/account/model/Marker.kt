package app.account.model

/**
 * Marker interface with no members.
 */
interface Marker
