package com.dradenix.iapi.lifecycle

import app.api.IApi

/**
 * Exposes foreground state only; no listener is offered for changes.
 */
interface IMJLifecycleAPI : IApi {

    /**
     * 判断是否在前台
     *
     * @return
     */
    val isApplicationInForeground: Boolean
}
