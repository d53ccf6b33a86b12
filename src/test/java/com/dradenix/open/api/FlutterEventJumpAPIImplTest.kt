/*
 * Checks the Flutter-facing jump API through the instance ApiConfig gives out after
 * bindApiService. A PROCESS_JUMP request whose link names msgCenter must start
 * UserMsgCenterActivity and answer 200, and an unknown methodType must answer -1. The second test
 * shows that a body that isn't JSON answers -1, even from a plain instance given a null activity
 * reference.
 */
package com.dradenix.open.api

import android.app.Activity
import app.api.ApiConfig
import app.contract.bindApiService
import app.net.result.ApiError
import app.net.result.Callback
import com.dradenix.iapi.flutter.IFlutterEventJumpAPI
import com.dradenix.mainmodule.msgcenter.UserMsgCenterActivity
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.SoftReference

/** The Flutter host's part: the jump API as the app registers it, asked for a page and with a bad request. */
@RunWith(RobolectricTestRunner::class)
class FlutterEventJumpAPIImplTest {

    @Test
    fun aJumpOpensItsPageAndABadRequestAnswersAnError() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        bindApiService(app)
        // Codes are appended in arrival order, so the final assert checks both how many answers
        // came and their order.
        val answers = mutableListOf<Int>()
        val callback = object : Callback<ApiError> {
            override fun accept(t: ApiError) { answers += t.code }
        }
        val api = ApiConfig.getLocal(IFlutterEventJumpAPI::class.java)
        // An empty SoftReference is passed, so the jump must start its page without a live
        // activity.
        api.doNativeQuery(SoftReference<Activity>(null),
            """{"methodType":"PROCESS_JUMP","link_type":1,"link_param":"{\"ids\":\"msgCenter\",\"propertys\":{}}"}""", callback)
        // The jump may start the page asynchronously, so the started activity is polled for.
        waitUntil { shadowOf(app).nextStartedActivity?.component?.className == UserMsgCenterActivity::class.java.name }
        api.doNativeQuery(SoftReference<Activity>(null), """{"methodType":"NO_SUCH_METHOD"}""", callback)
        // The -1 is already there right after the second call, so the unknown method answers
        // synchronously.
        assertEquals(listOf(200, -1), answers)
    }

    @Test
    fun aRequestThatIsNotJsonAnswersAnError() {
        val answers = mutableListOf<Int>()
        // Built directly, with no phone setup or service binding, since a parse failure needs
        // neither.
        FlutterEventJumpAPIImpl().doNativeQuery(null, "not json", object : Callback<ApiError> {
            override fun accept(t: ApiError) { answers += t.code }
        })
        assertEquals(listOf(-1), answers)
    }
}
