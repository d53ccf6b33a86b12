/*
 * Runs each updater in list order on a weakly held view. Once the view has been collected, refresh
 * empties the updater list, and the refresher reports itself disposed from then on.
 */
package app.theme.attr

import android.view.View
import app.disposable.Disposable
import java.lang.ref.WeakReference

class WeakViewRefresher(
    view: View,
    val updaters: MutableList<ViewAttrUpdater>
) : ViewRefreshable, Disposable {

    val viewRef = WeakReference(view)

    override fun refresh() {
        val view = viewRef.get()
        if (view == null) {
            updaters.clear()
            return
        }
        for (updater in updaters) {
            updater.update(view)
        }
    }

    override val isDisposed: Boolean
        get() = viewRef.get() == null

}
