/*
 * Immutable holder of a single boolean flag set at construction.
 */
package app.account.state

class EnabledFlag(val enabled: Boolean)
