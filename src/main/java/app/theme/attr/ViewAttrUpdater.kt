/*
 * Declares one operation that restyles a given view in place.
 */
package app.theme.attr

import android.view.View

interface ViewAttrUpdater {
    fun update(view: View)
}
