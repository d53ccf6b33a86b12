/*
 * Watches the SMS code field. It shows the clear icon only while there is text and caps input at
 * six characters. The login button is enabled only at exactly six, and at that length it is
 * clicked automatically.
 */
package app.login.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.dradenix.mjemotion.login.MJEMInputSnsCodeActivity

class CodeInputWatcher(private val activity: MJEMInputSnsCodeActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (TextUtils.isEmpty(s)) {
            activity.binding.ivInputClear.visibility = View.INVISIBLE
        } else {
            activity.binding.ivInputClear.visibility = View.VISIBLE
        }
        // Deleting the extra characters edits s, which calls this watcher again with six
        // characters. The return therefore leaves that second pass to enable and click login.
        // Example: pasting eight digits deletes two, and the rerun sees a length of 6.
        if (s.length > 6) {
            s.delete(6, s.length)
            return
        }
        if (s.length == 6) {
            activity.binding.tvActionLogin.isEnabled = true
            activity.updateLoginButton(true)
            activity.binding.tvActionLogin.performClick()
        } else {
            activity.binding.tvActionLogin.isEnabled = false
            activity.updateLoginButton(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // This runs before afterTextChanged, so the activity is told of each change before any
        // trimming happens.
        activity.onInputChanged()
    }

}
