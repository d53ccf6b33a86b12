/*
 * Click handler that only dismisses the dialog it was constructed with.
 */
package app.rennorix

import android.view.View
import com.dradenix.dialog.MJDialog

class DismissClickListener(private val dialog: MJDialog<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
