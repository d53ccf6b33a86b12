/*
 * Callers get no details of how or why the hint was dismissed.
 */
package app.hint.listener

/**
 * Single callback fired when a hint is dismissed.
 */
interface HintDismissCallback {
    fun onDismiss()
}
