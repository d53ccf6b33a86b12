/*
 * Holds the single NetworkStateCallback shared within this module.
 */
package app.lifecycle.view

/**
 * @description: 网络状态回调单例
 */
internal object NetworkSingletons {
    /**
     * Created on first access of the object.
     */
    val CALLBACK = NetworkStateCallback()
}
