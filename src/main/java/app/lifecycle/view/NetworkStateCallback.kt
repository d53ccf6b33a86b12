/*
 * Turns connectivity callbacks into NetworkEvent posts on the app event bus. Availability posts
 * state 0, loss posts state 1, and capability changes only log the transport in use. One shared
 * instance is reachable through INSTANCE.
 */
package app.lifecycle.view

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.core.bus.EventBus
import app.lifecycle.event.NetworkEvent
import app.log.LogReporter

/**
 * @description: 网络
 */
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {


    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        LogReporter.info("NetUtil", "网络连接成功")

        //通知EVENT 0 有网（默认） 1 没网
        var event = NetworkEvent()
        event.state = 0
        // Posted on every onAvailable callback, not only when changing from a disconnected state.
        EventBus.EventBusHolder.instance.bus.post(event)
    }

    /**
     * Posts no event. It logs only for validated networks and checks WiFi before cellular, so a
     * network with both transports is reported as WiFi.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        LogReporter.info("NetUtil", "网络连接改变")
        //网络变化
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            // 判断是否在使用WIFI上网
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                LogReporter.info("NetUtil", "当前在使用WiFi上网")
                return
            }
            // 判断是否在使用数据网络上网
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                LogReporter.info("NetUtil", "当前在使用数据网络上网")
                return
            }
            LogReporter.info("NetUtil", "当前在使用其他网络")
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        LogReporter.info("NetUtil", "网络已断开连接")
        //通知EVENT 0 有网（默认） 1 没网
        var event = NetworkEvent()
        event.state = 1
        EventBus.EventBusHolder.instance.bus.post(event)
    }

    companion object {
        /**
         * The same object as NetworkSingletons.CALLBACK, so both references name one callback.
         */
        val INSTANCE: NetworkStateCallback = NetworkSingletons.CALLBACK
        /**
         * A constant that is always null.
         */
        val NONE: NetworkStateCallback? = null
    }
}
