/*
 * Drives SMS-code login: it requests a validation code, logs in with it, saves the returned
 * session values, then logs out of the EMClient chat session. Once that logout succeeds, it clears
 * guest preferences and rows and fetches or creates an HX chat account, stores it, and logs into
 * chat with it. Results reach the UI only through the three LiveData fields, which are always set
 * with postValue because the work runs off the main thread. userInfoResult ends the chain with the
 * stored HxUserInfo on success, or null when any step fails.
 */
package com.dradenix.mjemotion.login.viewmodel

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hyphenate.chat.EMClient
import com.dradenix.account.data.AccountProvider
import com.dradenix.account.data.EmRoomDatabase
import com.dradenix.http.usercenter.BindHxUserRequest
import com.dradenix.http.usercenter.CreateHxUserRequest
import com.dradenix.http.usercenter.GetValidateCodeRequest
import com.dradenix.http.usercenter.LoginBySMSCodeRequest
import com.dradenix.http.usercenter.LoginIdentifyHxUserRequest
import com.dradenix.http.usercenter.resp.HxLoginIdentifyResp
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.http.usercenter.resp.HxUserInfoTmp
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.requestcore.entity.MJBaseRespRc
import app.huanxin.message.ForwardingCallBack
import app.huanxin.message.LoginCallback
import app.huanxin.message.TentInfoManager
import com.dradenix.tool.TextUtil
import com.dradenix.tool.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MJEMLoginViewModel : ViewModel() {
    //获取验证码UI
    val validateCodeResult = MutableLiveData<MJBaseRespRc>()
    //登录 UI
    val loginResult = MutableLiveData<LoginResultEntity>()
    //用户信息 UI
    val userInfoResult = MutableLiveData<HxUserInfo?>()

    /**
     * Runs the request synchronously on the IO dispatcher and posts whatever comes back, so
     * observers must handle a null response.
     */
    fun getValidateCode(mobile: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = GetValidateCodeRequest(mobile).executeSync() as MJBaseRespRc?
            validateCodeResult.postValue(result)
        }
    }

    /**
     * Same pattern as getValidateCode; a null LoginResultEntity is posted as null rather than
     * treated as an error.
     */
    fun loginBySnsCode(mobile: String, snscode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = LoginBySMSCodeRequest(mobile, snscode).executeSync() as LoginResultEntity?
            loginResult.postValue(result)
        }
    }

    /**
     * withContext suspends until the preference writes finish, so session values are stored before
     * the chat logout starts. If resultEntity is null nothing is written, but the logout and
     * account chain still run.
     */
    fun saveLoginInfo(resultEntity: LoginResultEntity?, mobile: String) {
        viewModelScope.launch {
            // 保存登录返回的会话信息
            withContext(Dispatchers.IO) {
                if (resultEntity != null) {
                    var sessionId = resultEntity.session_id
                    var snsId = resultEntity.sns_id
                    var accessToken = resultEntity.access_token
                    val preferences = ProcessPrefer()
                    // Each of the three values is normalised the same way: anything
                    // TextUtil.isEmpty reports empty becomes "", and the literal text "null" is
                    // also stored as "". For example, a session_id of "null" is saved as an empty
                    // string.
                    if (TextUtil.isEmpty(sessionId)) {
                        sessionId = ""
                    }
                    preferences.setString(
                        ProcessPrefer.KeyConstant.SESSION_ID,
                        if ("null" == sessionId) "" else sessionId
                    )
                    if (TextUtil.isEmpty(snsId)) {
                        snsId = ""
                    }
                    preferences.setString(
                        ProcessPrefer.KeyConstant.SNS_ID,
                        if ("null" == snsId) "" else snsId
                    )
                    if (TextUtil.isEmpty(accessToken)) {
                        accessToken = ""
                    }
                    preferences.setString(
                        ProcessPrefer.KeyConstant.ACCESS_TOKEN,
                        if ("null" != accessToken) accessToken else ""
                    )
                }
            }
            // 先登出环信，成功后清除游客账户并重新获取用户信息
            val callback = object : LoginCallback {
                // A failed logout ends the chain here; getUserInfo never runs and observers get
                // null.
                override fun onError(code: Int, message: String?) {
                    userInfoResult.postValue(null)
                }

                override fun onSuccess() {
                    // The deletions run in their own IO coroutine that is not awaited, so
                    // getUserInfo starts without waiting for them. Rows with user type "0" are
                    // removed, while accounts saved by parseUserInfo use userType 1.
                    viewModelScope.launch(Dispatchers.IO) {
                        val preferences = ProcessPrefer()
                        preferences.remove(ProcessPrefer.KeyConstant.NAME)
                        preferences.remove(ProcessPrefer.KeyConstant.CUR_USER_TYPE)
                        preferences.remove(ProcessPrefer.KeyConstant.ROOM_ID)
                        EmRoomDatabase.getInstance().userDao().deleteByUserType("0")
                    }
                    getUserInfo(mobile)
                }

                override fun onProgress(progress: Int, status: String?) {}
            }
            Logger.info("TentInfoManager", "登出环信")
            // ForwardingCallBack routes the EMClient logout result into the LoginCallback above.
            EMClient.getInstance().logout(true, ForwardingCallBack(callback))
        }
    }

    /**
     * Has three outcomes. If the identify call returns an hx payload, that account is decoded and
     * used. If the call succeeds with no payload, a new HX user is created, bound, then decoded.
     * Any other result posts null. Both account paths end in loginEmClient.
     */
    private fun getUserInfo(mobile: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val accessToken = AccountProvider.instance.getAccessToken()
            val hxResp: HxLoginIdentifyResp? =
                LoginIdentifyHxUserRequest(accessToken).executeSync() as HxLoginIdentifyResp?
            if (hxResp != null && hxResp.OK()) {
                // 获取环信验证信息成功
                if (hxResp?.data != null) {
                    // The token expiry is saved whenever data is present, even when hx is empty
                    // and the create path follows.
                    ProcessPrefer().setLong(
                        ProcessPrefer.KeyConstant.EM_TOKEN_EXPIRED_TIME,
                        hxResp.data.tokenExpireTm
                    )
                }
                if (hxResp?.data != null && !hxResp.data.hx.isNullOrEmpty()) {
                    try {
                        val hxUserInfo: HxUserInfo
                        // parseUserInfo also overwrites the NAME, ROOM_ID and CUR_USER_TYPE
                        // preferences before the profile fields below are copied from the
                        // response.
                        hxUserInfo = parseUserInfo(hxResp.data.hx!!)
                        hxUserInfo.nickName = hxResp.data.name
                        hxUserInfo.sex = hxResp.data.sex
                        hxUserInfo.phone = hxResp.data.phone
                        hxUserInfo.face = hxResp.data.face
                        hxUserInfo.sign = hxResp.data.sign
                        Logger.debug("zhangsanTagTentInfoManager",
                            "验证 HX 成功，且有返回用户数据，保存环信游客账户 ${hxUserInfo.name} phoneNumber: ${hxResp.data.phone}, tokenExpireTm : ${hxResp.data.tokenExpireTm}")
                        // Nickname, sex, face and expiry go to preferences. Phone and sign are
                        // kept only in the database row inserted below.
                        ProcessPrefer().apply {
                            setString(
                                ProcessPrefer.KeyConstant.NICK_NAME, hxUserInfo.nickName
                            )
                            setInt(
                                ProcessPrefer.KeyConstant.SEX, hxUserInfo.sex
                            )
                            setString(
                                ProcessPrefer.KeyConstant.FACE, hxUserInfo.face
                            )
                            setLong(
                                ProcessPrefer.KeyConstant.EM_TOKEN_EXPIRED_TIME,
                                hxResp.data.tokenExpireTm
                            )
                        }
                        val emDb = EmRoomDatabase.getInstance()
                        // The row is inserted before the chat login, so it stays stored even if
                        // loginEmClient later posts null.
                        emDb.userDao().insert(hxUserInfo)
                        loginEmClient(hxUserInfo)
                    } catch (e: Exception) {
                        Logger.error(
                            "MJEMLoginViewModel",
                            e
                        )
                        Logger.debug(
                            "zhangsanTagTentInfoManager",
                            "验证 HX 成功，且有返回用户数据，保存环信游客账户产生异常" + e.toString()
                        )
                        userInfoResult.postValue(null)
                    }
                } else {
                    // Reached when data is null or hx is null or empty.
                    Logger.debug("zhangsanTagTentInfoManager", "验证 hx 成功，但没有返回用户数据，创建环信用户")
                    // 创建环信用户
                    val createHxResp =
                        CreateHxUserRequest(1).executeSync() as HxUserInfoTmp?
                    if (createHxResp != null && createHxResp.OK() && createHxResp.data != null && !createHxResp.data.hx.isNullOrEmpty()
                    ) {
                        Logger.debug(
                            "zhangsanTagTentInfoManager",
                            "验证 hx 成功，但没有返回用户数据，创建环信用户，创建成功，执行用户绑定"
                        )
                        // 用户绑定
                        val bindHxResp = BindHxUserRequest().executeSync() as MJBaseRespRc?
                        if (bindHxResp != null && bindHxResp.OK()) {
                            // A decode failure posts null and leaves the coroutine. The create
                            // path sets only the phone, taken from the mobile argument; nickname,
                            // sex, face and sign stay unset.
                            val hxUserInfo = try {
                                parseUserInfo(createHxResp.data.hx!!)
                            } catch (e: Exception) {
                                Logger.error("MJEMLoginViewModel", e)
                                userInfoResult.postValue(null)
                                return@launch
                            }
                            hxUserInfo.phone = mobile
                            Logger.debug(
                                "zhangsanTagTentInfoManager",
                                "验证 hx 成功，但没有返回用户数据，创建环信用户，创建成功，执行用户绑定，绑定成功，保存账户 ${hxUserInfo.name}"
                            )
                            val emDb = EmRoomDatabase.getInstance()
                            emDb.userDao().insert(hxUserInfo)
                            loginEmClient(hxUserInfo)
                        } else {
                            Logger.debug(
                                "zhangsanTagTentInfoManager",
                                "验证 hx 成功，但没有返回用户数据，创建环信用户，创建成功，执行用户绑定，绑定失败，返回 null"
                            )
                            // The create call succeeded but binding failed or returned nothing, so
                            // no account is saved.
                            userInfoResult.postValue(null)
                        }
                    } else {
                        Logger.debug(
                            "zhangsanTagTentInfoManager",
                            "验证 hx 成功，但没有返回用户数据，创建环信用户，创建失败，返回 null "
                        )
                        userInfoResult.postValue(null)
                    }
                }
            } else {
                Logger.debug("zhangsanTagTentInfoManager", "验证 hx 失败，返回 null ")
                userInfoResult.postValue(null)
            }
        }
    }

    // 用环信账户登录
    private fun loginEmClient(user: HxUserInfo) {
        // Logs into chat with the decoded name and pwd. On success the same HxUserInfo object that
        // was inserted into the database is posted.
        TentInfoManager.instance.login(user.name, user.pwd, object : LoginCallback {
            override fun onError(code: Int, message: String?) {
                userInfoResult.postValue(null)
            }

            override fun onSuccess() {
                userInfoResult.postValue(user)
            }

            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    /**
     * Base64-decodes the payload, converts the bytes to text, and parses it as a JSON object.
     * Identity fields come from stored values that saveLoginInfo wrote earlier. For example, a
     * payload decoding to {"name":"a","pwd":"b","roomId":"c"} yields name "a", pwd "b", roomId "c"
     * and userType 1. Base64.decode throws on malformed input, and the callers catch that too.
     */
    private fun parseUserInfo(hxUserInfo: String): HxUserInfo {
        val decodedBytes =
            Base64.decode(hxUserInfo, Base64.DEFAULT)
        val decodedResult = String(decodedBytes)
        // Only the length is logged, keeping the decoded credentials out of the log.
        Logger.debug("MJEMLoginViewModel", "decodedResult length = ${decodedResult.length}")
        // The decoded text must be a JSON object with name, pwd and roomId; getString throws when
        // any of them is missing, and the callers catch that.
        val decodedMap = JSONObject(decodedResult)
        // A fresh AccountProvider is built here, while getUserInfo reads the token through
        // AccountProvider.instance.
        val provider = AccountProvider()
        // HX 法宝的用户信息
        val userInfo = HxUserInfo().apply {
            uid = ProcessPrefer().getUserId()
            snsId = provider.getSnsId()
            sessionId = ProcessPrefer().getSessionId()
            accessToken = provider.getAccessToken()
            name = decodedMap.getString("name")
            pwd = decodedMap.getString("pwd")
            roomId = decodedMap.getString("roomId")
            userType = 1
        }
        val preferences = ProcessPrefer()
        // Name and roomId are stored as "" when TextUtil.isEmpty reports them empty, matching how
        // saveLoginInfo normalises its values.
        preferences.setString(
            ProcessPrefer.KeyConstant.NAME,
            if (TextUtil.isEmpty(userInfo.name)) "" else userInfo.name
        )
        preferences.setString(
            ProcessPrefer.KeyConstant.ROOM_ID,
            if (TextUtil.isEmpty(
                    userInfo.roomId
                )
            ) "" else userInfo.roomId
        )
        // Records type 1 to match the userType set on the returned object, replacing the
        // CUR_USER_TYPE value removed after logout.
        preferences.setInt(
            ProcessPrefer.KeyConstant.CUR_USER_TYPE,
            1
        )
        return userInfo
    }
}
