/*
 * Collects refreshable objects without duplicates and refreshes them together as one refreshable;
 * each refresh first drops entries that are disposed.
 */
package com.dradenix.theme.updater

import app.theme.attr.ViewRefreshable
import app.disposable.Disposable

class Styleables : ViewRefreshable {
    val updaters = ArrayList<ViewRefreshable>()

    fun addUpdater(updater: ViewRefreshable) {
        synchronized(updaters) {
            if (!updaters.contains(updater)) {
                updaters.add(updater)
            }
        }
    }

    /**
     * 先移除已释放的对象，再逐个刷新
     */
    override fun refresh() {
        synchronized(updaters) {
            removeDisposed()
            for (i in 0 until updaters.size) {
                updaters.getOrNull(i)?.refresh()
            }
        }
    }

    /**
     * Takes no lock itself; refresh runs it under the updaters lock before iterating.
     */
    fun removeDisposed() {
        updaters.removeAll {
            it is Disposable && it.isDisposed
        }
    }
}
