/*
 * Handles a jump request that Flutter sends as a JSON string. doNativeQuery checks the string and
 * parses it with Gson into MJEventJumpEntity. doRealMethod then dispatches on methodType and opens
 * a link through AppUtils. On each normal path the callback is called once: with code -1 and an
 * error message for empty or unparsable input, or with code 200 after the link is opened.
 */
package com.dradenix.open.api

import android.app.Activity
import androidx.annotation.Keep
import app.net.result.ApiError
import app.net.result.Callback
import app.share.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.dradenix.iapi.flutter.IFlutterEventJumpAPI
import java.lang.ref.SoftReference

class FlutterEventJumpAPIImpl : IFlutterEventJumpAPI {

    /**
     * Flutter跳转的方法类型枚举
     */
    @Keep
    enum class MJEventJumpMethod {
        PROCESS_JUMP
    }

    /**
     * Flutter跳转的入参是json数据，这里只处理解析
     */
    @Keep
    data class MJEventJumpEntity(
        //跳转类型
        var methodType: MJEventJumpMethod?,
        var link_type: Int?,
        var link_sub_type: Int?,
        var link_param: String?,
    )

    /**
     * Flutter跳转执行后的回调，错误码和错误信息
     */
    @Keep
    class MJEventJumpResult(code: Int = -1, msg: String) : ApiError(code, msg)


    override fun doNativeQuery(
        activity: SoftReference<out Activity>?,
        queryParamsEntity: String?,
        resultListener: Callback<ApiError>
    ) {
        /**
         * Both null and "" are rejected here before Gson runs, and they get the default code -1.
         */
        if (queryParamsEntity.isNullOrEmpty()) {
            resultListener.accept(MJEventJumpResult(msg = "error:queryParamsEntity 不能为空或无内容"))
            return
        }
        /**
         * Only JsonParseException, which includes its JsonSyntaxException subclass, is caught and
         * turned into null. Other failures propagate to the caller.
         */
        val parse = try {
            Gson().fromJson(queryParamsEntity, MJEventJumpEntity::class.java)
        } catch (e: JsonParseException) {
            null
        }
        /**
         * A parsed object without a methodType is rejected as well. Gson leaves an enum name it
         * does not know as null, so such input also fails here instead of reaching the dispatch.
         */
        if (parse?.methodType == null) {
            resultListener.accept(MJEventJumpResult(msg = "error:gson解析失败或methodType 不能为空"))
            return
        } else {
            doRealMethod(parse, resultListener)
        }
    }

    /**
     * 跳转的分发处理，根据methodType判断，分别执行跳转
     */
    private fun doRealMethod(entity: MJEventJumpEntity, listener: Callback<ApiError>) {
        // The !! is covered by the null check in doNativeQuery, which is the only caller.
        when (entity.methodType!!) {
            MJEventJumpMethod.PROCESS_JUMP -> {
                // Missing link fields fall back to 0, 0 and an empty string, so a request that
                // carries only methodType still calls openLink.
                val linkType = entity.link_type ?: 0
                val linkSubType = entity.link_sub_type ?: 0
                val linkParam = entity.link_param ?: ""
                AppUtils.openLink(
                    linkType,
                    linkSubType,
                    linkParam
                )
                // Success is reported only after openLink returns. It uses code 200 and puts the
                // enum name in the message, giving "success:PROCESS_JUMP 成功".
                listener.accept(
                    MJEventJumpResult(
                        200,
                        "success:${entity.methodType!!.name} 成功"
                    )
                )
            }
        }
    }
}
