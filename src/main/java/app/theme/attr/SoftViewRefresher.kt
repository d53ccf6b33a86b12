/*
 * Holds another ViewRefreshable through a soft reference and forwards refresh only while that
 * object is still reachable. Two wrappers are equal when their wrapped objects are equal, and the
 * wrapper reports itself disposed once the referent has been cleared.
 */
package app.theme.attr

import app.disposable.Disposable
import java.lang.ref.SoftReference

class SoftViewRefresher(
    base: ViewRefreshable
) : ViewRefreshable, Disposable {

    val baseRef: SoftReference<ViewRefreshable?> = SoftReference(base)

    override fun refresh() {
        baseRef.get()?.refresh()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return if (other is SoftViewRefresher) {
            baseRef.get() == other.baseRef.get()
        } else false
    }

    override fun hashCode(): Int {
        return baseRef.get()?.hashCode() ?: super.hashCode()
    }

    override val isDisposed: Boolean
        get() = baseRef.get() == null

}
