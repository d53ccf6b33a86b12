/*
 * Generic one-method contract for a native query from Flutter, taking request type K, an optional
 * soft-referenced Activity and an ApiError callback.
 */
package com.dradenix.iapi.flutter

import android.app.Activity
import app.api.ApiInterface
import app.net.result.ApiError
import app.net.result.Callback
import java.lang.ref.SoftReference

//基础FlutterApi ， k为请求结构的参数类型
interface IFlutterBaseCommonAPI<K> : ApiInterface {
    fun doNativeQuery(
            activityWeakReference: SoftReference<out Activity>?,
            request: K,
            callBack: Callback<ApiError>)

}
