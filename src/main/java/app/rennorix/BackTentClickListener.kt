/*
 * Click handler for a dialog button that posts the back-to-my-tent camp event through the
 * fragment's global view model, then dismisses that dialog.
 */
package app.rennorix

import android.view.View
import com.dradenix.dialog.MJDialog
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.viewmodel.CampEventTag

class BackTentClickListener(private val fragment: MainSceneFragment, private val dialog: MJDialog<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        /**
         * 展开自己的帐篷
         */
        fragment.mainGlobalViewModel.postCampEvent(CampEventTag.CAMP_EVENT_BACK_MY_TENT)
        dialog.dismiss()
    }
}
