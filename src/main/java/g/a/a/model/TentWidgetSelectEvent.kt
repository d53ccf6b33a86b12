/*
 * An event carrying two mutable strings, a type and a value.
 */
package g.a.a.model

class TentWidgetSelectEvent (var type:String,var value:String)
