/*
 * Four widget kinds; TentView stacks its picture layers in the order tent, tablecloth, prop,
 * posture, matching them by these type strings.
 */
package com.dradenix.mainmodule.enum_

/**
 * Kinds of tent widgets. type is the value that the tent config, the saved tent JSON and the
 * material folders use for each kind.
 */
enum class WidgetEnum(val type: String) {
    TENTS("tent"),
    POSTURES("postures"),
    TABCLOTHS("tabcloths"),
    PROPS("prop")
}
