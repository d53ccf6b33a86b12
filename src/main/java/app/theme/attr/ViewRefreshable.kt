/*
 * Declares a single parameterless refresh operation with no result.
 */
package app.theme.attr

interface ViewRefreshable {
    fun refresh()
}
