/*
 * Responds to every tent config update, even a null or failed one, by refreshing the fragment's
 * scene and back-to-camp text. When the response is OK and the person's status is 2, it also shows
 * a non-cancelable overtime dialog whose button is handled by TentOvertimeDialogListener.
 */
package app.init

import app.dialog.type.BasicDialogType
import com.dradenix.http.tent.bean.TentConfigInfoResp
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.R
import androidx.lifecycle.Observer

/**
 * Refreshes the scene and the back-to-camp text
 * when the tent config changes, and shows the
 * overtime dialog when the tent has run out.
 */
class TentConfigObserver(
        val fragment: MainFragment
) : Observer<TentConfigInfoResp?> {

    override fun onChanged(tentConfigObj: TentConfigInfoResp?) {
        fragment.refreshCurrentScene()
        fragment.updateBackToCampText()
        if (tentConfigObj != null && tentConfigObj.OK()) {
            val data =
                tentConfigObj.data
            if (data.person.status == 2) {
                val mDialogBuilder =
                    BasicDialogType.DialogBuilder(
                        fragment.requireContext())
                with(mDialogBuilder) {
                    message = fragment.getString(R.string.str_tent_overtime)
                    cancelable = false
                    canceledOnTouchOutside = false
                    iconResId = 1
                    positiveText = fragment.getString(R.string.str_i_know)
                    // this@TentConfigObserver passes the observer, not the builder; the listener
                    // reaches the fragment through the observer's public fragment field.
                    positiveListener = TentOvertimeDialogListener(
                        this@TentConfigObserver
                    )
                    show()
                }
            }
        }
    }
}
