/*
 * Handles the switch button of the switch-tent dialog. It binds the given tent id only if the tent
 * view still has no occupant when pressed, and otherwise shows an occupied toast. The dialog is
 * dismissed either way.
 */
package app.rennorix

import android.view.View
import app.util.ToastUtils
import com.dradenix.dialog.MJDialog
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.view.tent.TentView

class TentSwitchClickListener(
    private val fragment: MainSceneFragment,
    private val tentView: TentView,
    private val tentId: String,
    private val dialog: MJDialog<*>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!tentView.hasUserInfo()) {
            fragment.mainGlobalViewModel.bindTent(tentId)
        } else {
            ToastUtils.showToast("该帐篷已被占用，换一顶帐篷吧", 0)
        }
        dialog.dismiss()
    }

}
