/*
 * Stores, as the dialog's selected minute, the entry of MinutePickerDialog.minutes at the chosen
 * wheel index.
 */
package app.tent.ui

import g.a.wheel.callback.OnItemSelectedListener
import com.dradenix.mainmodule.dialog.MinutePickerDialog

class MinutePickerListener(val dialog: MinutePickerDialog) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        dialog.selectedMinute = MinutePickerDialog.minutes[index]
    }
}
