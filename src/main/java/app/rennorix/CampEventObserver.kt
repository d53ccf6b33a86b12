/*
 * Observes MainEventWrapper events for the main scene fragment, and looks only at events whose tag
 * ordinal equals 2.
 */
package app.rennorix

import androidx.lifecycle.Observer
import g.a.a.viewmodel.MainEventWrapper
import com.dradenix.mainmodule.MainSceneFragment

/**
 * 露营的事件处理
 * Event handling of camping
 */
class CampEventObserver(private val fragment: MainSceneFragment) : Observer<MainEventWrapper> {

    override fun onChanged(event: MainEventWrapper) {
        // 只响应序号为 2 的事件标签
        if (event.tag.ordinal == 2) {
            fragment.mainGlobalViewModel
        }
    }
}
