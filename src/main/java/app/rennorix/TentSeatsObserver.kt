/*
 * Binds tent seat data to the fragment's camp view. When any seat user has an hx id, it first
 * fetches their online statuses, and TentSeatsCallback finishes the binding.
 */
package app.rennorix

import androidx.lifecycle.Observer
import app.huanxin.message.TentInfoManager
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.mainmodule.MainSceneFragment

class TentSeatsObserver<T>(val fragment: MainSceneFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        // Null or non-OK responses are ignored. A non-null value of another type makes the cast
        // throw.
        val resp = t as TentSeatsInfoResp?
        if (resp == null || !resp.OK())  return
        val list = arrayListOf<String>()
        resp.data.seats.forEach { seat ->
            val hx = seat.tentUser?.hx
            if (!hx.isNullOrEmpty()) {
                list.add(seat.tentUser!!.hx)
            }
        }
        // With no ids there is nothing to look up, so the seats bind directly.
        if (list.isEmpty()) {
            fragment.binding.campView.bindSeats(resp)
            return
        }

        TentInfoManager.instance.getUserStatus(list, TentSeatsCallback(this,resp))
    }
}
