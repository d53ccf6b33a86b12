/*
 * Flutter module contract: download with start, progress and complete hooks, validity and
 * local-sync checks, and opening a Flutter activity at a route.
 */
package com.dradenix.iapi.flutter.framework

import android.content.Context
import app.api.ApiInterface
import app.net.result.util.Defaults

/**
 * flutter module 相关接口，打包，下载
 */
interface IFlutterModuleAPI : ApiInterface {
    fun download(
            start: Defaults,
            progress: Defaults,
            complete: Defaults)

    fun isValid(): Boolean

    fun checkLocalSync()

    fun openFlutterActivity(activityWeakReference: Context, route: String)
}
