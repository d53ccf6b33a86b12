/*
 * Exposes whether the application is currently in the foreground.
 */
package com.dradenix.iapi.lifecycle

import app.api.ApiInterface

interface IMJLifecycleAPI : ApiInterface {

    /**
     * 判断是否在前台
     *
     * @return
     */
    val isApplicationInForeground: Boolean
}
