/*
 * Reads and clears the signed-in account kept in ProcessPrefer and the Room user table, and drives
 * logout through TentInfoManager. The getters create a ProcessPrefer on each call and default to
 * an empty string. logoutAccount first asks TentInfoManager to log out. On success, local data are
 * wiped on an IO coroutine before the caller's onSuccess runs, while errors pass straight through.
 * clearSession only blanks four keys and drops the cached tent user, whereas clearLocalData
 * removes eight keys and deletes user rows.
 */
package com.dradenix.account.data

import android.content.Context
import app.account.model.AccountHolder
import app.huanxin.message.LoginCallback
import app.huanxin.message.TentInfoManager
import app.placeholder2.MJRouter
import app.util.ResourceUtils
import app.log.LogReporter
import com.dradenix.account.repository.EmMainRepository
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.preferences.ProcessPrefer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountProvider {

    /**
     * Used here only by getHxUserInfo.
     */
    private val mainRepository = EmMainRepository()

    companion object {
        // The shared instance is whatever AccountHolder.provider holds; this companion does not
        // construct one itself.
        val instance = AccountHolder.provider
    }

    // 登录登出相关
    fun clearSession() {
        ProcessPrefer().apply {
            setString(ProcessPrefer.KeyConstant.SESSION_ID, "")
            setString(ProcessPrefer.KeyConstant.SNS_ID, "")
            setString(ProcessPrefer.KeyConstant.ACCESS_TOKEN, "")
            setString(ProcessPrefer.KeyConstant.NAME, "")
        }
        TentInfoManager.instance.tentUser = null
    }

    /**
     * When ResourceUtils.isNullOrEmpty flags the stored token, an empty string is returned in its
     * place.
     */
    fun getAccessToken() : String = ProcessPrefer().getString(ProcessPrefer.KeyConstant.ACCESS_TOKEN, "")
        .let { if (ResourceUtils.isNullOrEmpty(it)) "" else it }

    fun getUserName(): String = ProcessPrefer().getString(ProcessPrefer.KeyConstant.NAME, "")

    fun getNickName(): String = ProcessPrefer().getString(ProcessPrefer.KeyConstant.NICK_NAME, "")

    /**
     * Returns 1 when no sex value has been stored.
     */
    fun getSex(): Int = ProcessPrefer().getInt(ProcessPrefer.KeyConstant.SEX, 1)

    fun getSnsId(): String = ProcessPrefer().getSnsId()

    fun isLoggedIn() = ProcessPrefer().isLogin

    fun navigateToLogin(context: Context) {
        MJRouter.instance.createRequest("login/em").navigate(context)
    }

    // 自定义回调接口
    interface LogoutCallback {
        fun onSuccess()
        fun onError(code: Int, error: String?)
    }

    // 推出登录环信
    fun logoutAccount(callback: LogoutCallback) {
        TentInfoManager.instance.logout(object : LoginCallback {
            override fun onSuccess() {
                // Local data is cleared on an IO coroutine; the caller's onSuccess runs there once
                // the preferences and user rows are removed.
                CoroutineScope(Dispatchers.IO).launch {
                    clearLocalData()
                    // 通知上层登出成功
                    callback.onSuccess()
                }
            }

            // Runs on whatever thread TentInfoManager calls back on, while onSuccess runs on an IO
            // thread, so callers touching views must switch threads in either case.
            override fun onError(code: Int, msg: String?) {
                // 通知上层登出失败
                callback.onError(code, msg)
            }

            override fun onProgress(progress: Int, status: String?) {
                // 可选：处理进度更新
            }
        })
    }

    /**
     * Suspends because of the DAO delete, so it must be called from a coroutine; unlike
     * clearSession it leaves the tent user cache untouched.
     */
    suspend fun clearLocalData() {
        ProcessPrefer().apply {
            remove(ProcessPrefer.KeyConstant.SNS_ID)
            remove(ProcessPrefer.KeyConstant.SESSION_ID)
            remove(ProcessPrefer.KeyConstant.ACCESS_TOKEN)
            remove(ProcessPrefer.KeyConstant.NAME)
            remove(ProcessPrefer.KeyConstant.CUR_USER_TYPE)
            remove(ProcessPrefer.KeyConstant.ROOM_ID)
            remove(ProcessPrefer.KeyConstant.NICK_NAME)
            remove(ProcessPrefer.KeyConstant.SEX)
            LogReporter.info(
                "ProcessPrefer",
                "clear session and snsid success in Process Prefer"
            )
        }
        // 同时清空 Room 数据库中的用户信息
        EmRoomDatabase.getInstance().userDao().deleteByUserType("1")
    }

    /**
     * The DAO update matches the stored row for this HxUserInfo; nothing is inserted here.
     */
    suspend fun updateHxUserInfo(hxUserInfo: HxUserInfo) {
        EmRoomDatabase.getInstance().userDao().update(hxUserInfo)
    }

    suspend fun getHxUserInfo() : HxUserInfo?{
       // Looks up by the stored user name, which is an empty string after logout or clearSession.
       return mainRepository.getHxUserInfo(getUserName())
    }
}
