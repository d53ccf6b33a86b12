/*
 * Carries a single MainEventTag in a read-only, explicitly typed tag property.
 */
package g.a.a.viewmodel

import com.dradenix.mainmodule.viewmodel.MainEventTag

class MainEventWrapper constructor(tag: MainEventTag) {
    val tag: MainEventTag = tag
}
