/*
 * Flutter-to-native request contract like IFlutterBaseCommonAPI, but the Activity reference is
 * non-null and a moduleTag Tag is also required.
 */
package com.dradenix.iapi.flutter

import android.app.Activity
import app.api.ApiInterface
import app.net.result.ApiError
import app.net.result.Callback
import app.net.result.Tag
import java.lang.ref.SoftReference

//该接口只限于从Flutter到native 请求并回调的统一对接，可以根据业务局限性进行扩展
interface IFlutterTwoWayAPI<K> : ApiInterface {
        fun doNativeQuery(
                activityWeakReference: SoftReference<out Activity>,
                request: K,
                callBack: Callback<ApiError>,
                moduleTag: Tag
        )
}
