package app.account.model

/**
 * Callback interface with no members.
 */
interface Callback
