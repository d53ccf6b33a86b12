package com.dradenix.iapi.notify

import app.api.ApiInterface

/**
 * Three read-only queries on notification state and one call, startNotify, which is documented to
 * do nothing when the service already runs.
 */
interface INotifyAPI : ApiInterface {
    /**
     * Get os notify switch is open
     *
     * @return true os notification manager is enable，false otherwise
     */
    val notifySwitch: Boolean

    /**
     * Determine if use Huawei custom notification style now
     *
     * @return Use Huawei custom notification style return true，system notification style otherwise.
     */
    val isHuaWeiStyle: Boolean

    /**
     * Determine if notification style now is system notification.
     *
     * @return System notification style return true,others return false
     */
    val isSystemNotificationStyle: Boolean

    /**
     * Start notify service.(if service is started, do nothing).
     */
    fun startNotify()
}
