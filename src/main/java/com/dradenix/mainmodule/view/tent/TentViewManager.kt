/*
 * Pool of up to nine TentViews, created on first use and handed out by context.
 */
package com.dradenix.mainmodule.view.tent

import android.content.Context
import androidx.core.util.Pools

/**
 * Shared pool of tent views. Camp pages take their tents from here and give them back when their
 * views are destroyed.
 */
object TentViewManager {

    val viewPool = lazy { Pools.SimplePool<TentView>(9) }

    fun obtain(context: Context): TentView {
        var view = viewPool.value.acquire()
        // Pooled views from another context are taken out and not put back; when none is left, a
        // new view is built.
        while (view != null && view.context !== context) view = viewPool.value.acquire()
        return view ?: TentView(context)
    }
}
