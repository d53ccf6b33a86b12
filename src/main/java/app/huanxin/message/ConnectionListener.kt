/*
 * Relays chat SDK connection changes. On reconnect it posts an HXNetStatusEvent with status 0 on
 * the shared EventBus. On disconnect it logs the error code and, for code 206 only, navigates to
 * the forcequit/act route.
 */
package app.huanxin.message

import app.log.LogReporter
import app.placeholder2.MJRouter
import app.core.bus.EventBus
import com.hyphenate.EMConnectionListener
import com.dradenix.mjemotion.huanxin.entity.HXNetStatusEvent

class ConnectionListener : EMConnectionListener {
    override fun onConnected() {
        LogReporter.info("TentInfoManager", "环信监测网络恢复连接")
        val event = HXNetStatusEvent()
        event.setHxNetConnectionStatus(0)
        EventBus.EventBusHolder.instance.bus.post(event)
    }

    override fun onDisconnected(error: Int) {
        LogReporter.info("TentInfoManager", "环信监测网络连接出现错误：$error")
        if (error == 206) {
            MJRouter.instance.createRequest("forcequit/act").navigate()
        }
    }
}
