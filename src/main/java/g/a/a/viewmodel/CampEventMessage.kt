/*
 * Value carrying a CampEventTag with an optional description text.
 */
package g.a.a.viewmodel

import com.dradenix.mainmodule.viewmodel.CampEventTag

class CampEventMessage constructor(val tag: CampEventTag, val description: String = "") {
}
