/*
 * Class constructed from an Int index; it declares no properties or methods.
 */
package g.a.a.model

class SlotIndex (index: Int)
