/*
 * Carries a single MainEventTag, exposed as the read-only tag property.
 */
package g.a.a.viewmodel

import com.dradenix.mainmodule.viewmodel.MainEventTag

class MainEventHolder constructor(tag: MainEventTag) {
    val tag = tag
}
