/*
 * Holds one View at process scope, null until assigned.
 */
package app.lifecycle.view

import android.annotation.SuppressLint
import android.view.View

object OverlayViewHolder {
    /**
     * A static View keeps its context alive until it is set back to null.
     */
    @SuppressLint("StaticFieldLeak")
    var view: View? = null
}
