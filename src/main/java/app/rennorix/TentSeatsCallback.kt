/*
 * Copies online statuses for the seat users collected by TentSeatsObserver onto the response's
 * TentUser objects, then binds the whole response to the camp view.
 */
package app.rennorix

import app.huanxin.message.TentInfoManager
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import java.util.HashMap

class TentSeatsCallback(val observer: TentSeatsObserver<*>,val resp:TentSeatsInfoResp) :
    TentInfoManager.TentCallback {
    override fun onResult(result: String?) {
    }

    /**
     * A null or empty map leaves statuses unchanged but still binds the seats. Users missing from
     * a non-empty map get a null status.
     */
    override fun onUsers(map: HashMap<String, String>?) {
        this.apply {
            //1.将获取到的在线状态赋值给TentUser对象
            if (!map.isNullOrEmpty()) {
                resp.data?.seats?.forEach { seat ->
                    seat?.tentUser?.let { user ->
                        user.hxUserStatus = map[user.hx]
                    }
                }
            }
            //2.数据组装完了,再更新ui
            observer.fragment.binding.campView.bindSeats(resp)
        }
    }


}
