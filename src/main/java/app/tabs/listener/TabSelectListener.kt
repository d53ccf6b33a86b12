/*
 * Declares two callbacks taking a tab position, one for selection and one for reselection.
 */
package app.tabs.listener

interface TabSelectListener {

    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int);
}
