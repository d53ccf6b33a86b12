package app.hint.listener

/**
 * Single callback fired when a hint is dismissed.
 */
interface DismissListener2 {
    fun onDismiss()
}
