/*
 * Reacts to a tent change reported by the my-tent dialog by reloading the fragment's tent seats;
 * the passed widgets bean is not used.
 */
package app.rennorix

import com.dradenix.http.tent.bean.TentWidgetsBean
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.dialog.MyTentDialogFragment

class TentWidgetsListener(private val fragment: MainSceneFragment) :
    MyTentDialogFragment.OnTentChangeListener{
    override fun onTentChanged(tentWidgetsBean: TentWidgetsBean) {
        fragment.loadTentSeats()
    }
}
