package app.tent.ui

import app.base.picker.listener.OnItemSelectedListener
import com.dradenix.mainmodule.dialog.MinutePickerDialog

/**
 * Writes the minute chosen in the picker back onto the dialog it was built for.
 */
class MinutePickerListener(val dialog: MinutePickerDialog) : OnItemSelectedListener {

    override fun onMinuteSelected(index: Int) {
        // The index must fall inside LIST_MINUTES or this lookup throws.
        dialog.selectedMinute = MinutePickerDialog.LIST_MINUTES[index]
    }
}
