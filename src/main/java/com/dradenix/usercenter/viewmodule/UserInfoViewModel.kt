/*
 * Backs the user profile screen: it signs the user out, validates and saves a nickname together
 * with sex, saves single profile properties, and uploads an avatar. Each network call runs in
 * viewModelScope on the IO dispatcher. Results come back through toasts, the saveResult and
 * faceUrl LiveData, or an UpdateCallback. uploadFace chains into updateUserInfo with property
 * "face", so the avatar URL reaches faceUrl only after the server accepts the profile change.
 * Successful saves are copied into the local account record or repository and ProcessPrefer, so
 * later reads see the new values.
 */
package com.dradenix.usercenter.viewmodule

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.eventlog.EventTask
import app.util.EventPoster
import app.util.ToastUtils
import app.log.LogReporter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dradenix.account.data.AccountProvider
import com.dradenix.account.repository.EmMainRepository
import com.dradenix.http.upload.UploadImage
import com.dradenix.http.usercenter.SetHxUserInfoRequest
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import com.dradenix.usercenter.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.UnsupportedEncodingException
import java.util.regex.Pattern

class UserInfoViewModel : ViewModel() {

    /**
     * Used only by updateUserInfo, to store accepted "face" and "sign" values locally.
     */
    private val repository = EmMainRepository()

    /**
     * Posted true only after a nickname save fully succeeds; failures never post here and only
     * show a toast.
     */
    val saveResult = MutableLiveData<Boolean>()

    /**
     * Receives the uploaded avatar's full path, or null when the upload, the JSON parsing or the
     * follow-up profile update fails.
     */
    val faceUrl = MutableLiveData<String?>()

    /**
     * Callback for updateUserInfo. onError gets a null code and message when the failure is local
     * (no network or an exception) rather than a server reply.
     */
    interface UpdateCallback {
        fun onSuccess()
        fun onError(code: Int?, message: String?)
    }

    /**
     * 注销登陆
     */
    fun logout(callback: AccountProvider.LogoutCallback) {
        //退出登录
        viewModelScope.launch(Dispatchers.IO) {
            // The sign-out event is submitted right after logoutAccount is called, whatever result
            // is later passed to the callback.
            AccountProvider.instance.logoutAccount(callback)
            EventPoster.submitTask(
                EventTask(EVENT_TAG.INNO_EM_MYPROFILE_SIGNOUT_CK, 1, null),
                ThreadType.EVENT,
                ThreadPriority.NORMAL
            )
        }
    }

    /**
     * 修改数据库中的用户信息
     */
    fun updateNickName(nickName: String, sex: Int) {
        // These checks run on the caller's thread before any coroutine starts, so their toasts are
        // shown directly.
        if (!DeviceTool.isNetworkAvailable()) {
            ToastUtils.showToast(DeviceTool.getResString(R.string.network_unaviable), 0)
            return
        }
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast("昵称不能为空", 0)
            return
        }
        /******** 判断是否有表情符 */
        var isEmotion = false
        // Each UTF-16 char is checked on its own. A char outside every listed range sets the flag
        // and stops the scan. Surrogate halves fall outside the ranges, so any char written as a
        // surrogate pair is rejected.
        for (element in nickName) {
            val codePoint = element.toInt()
            if (!(codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD || codePoint >= 0x20 && codePoint <= 0xA8 || codePoint >= 0xB0 && codePoint <= 0x2030 || codePoint >= 0x20EF && codePoint <= 0x2120 || codePoint >= 0x2200 && codePoint <= 0x23A0 || codePoint >= 0x2400 && codePoint <= 0x25A0 || codePoint >= 0x2800 && codePoint <= 0x2B00 || codePoint >= 0x2C00 && codePoint <= 0x3010 || codePoint >= 0x3100 && codePoint <= 0x3200 || codePoint >= 0x3300 && codePoint <= 0xD7FF || codePoint >= 0xE000 && codePoint <= 0xFFFD)
            ) {
                isEmotion = true
                break
            }
        }
        if (isEmotion) {
            ToastUtils.showToast("昵称不能包含表情", 0)
            return
        }
        /************* 判断是否有特殊字符 */
        val p = Pattern.compile("[a-zA-Z0-9|\\u4e00-\\u9fa5]+")
        val m = p.matcher(nickName)
        if (m.matches()) {
            var length = 0
            // Length is measured in GBK bytes, where a Chinese char takes 2 and an ASCII char 1.
            // Eight Chinese chars make 16 bytes and pass, nine make 18 and are rejected, and 16
            // letters pass. If GBK is unsupported, the char count is used instead.
            try {
                length =
                    (nickName as java.lang.String).getBytes("GBK").size
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                length = nickName.length
            }
            val isJudge = length > 16
            if (isJudge) {
                ToastUtils.showToast("请选择8字以内昵称", 0)
                return
            }
        } else {
            ToastUtils.showToast("昵称不能包含特殊符号", 0)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // With no cached user info, the coroutine ends silently: there is no toast and no
                // saveResult.
                val bean = AccountProvider.instance.getHxUserInfo() ?: return@launch
                val response = SetHxUserInfoRequest(
                    sex,
                    nickName,
                    bean.phone
                ).executeSyncOrThrowException()
                if (!response.OK()) {
                    withContext(Dispatchers.Main) {
                        // For code 99 the server's desc is shown verbatim; any other non-OK code
                        // gets the generic server error message.
                        if (99 == response.code) {
                            ToastUtils.showToast(response.desc, 0)
                        } else {
                            ToastUtils.showToast("服务器异常，请稍后重试", 0)
                        }
                    }
                    return@launch
                }
                // The local entity changes only after the server accepts the update, then it is
                // persisted and mirrored into ProcessPrefer.
                bean.sex = sex
                bean.nickName = nickName
                LogReporter.debug("UserInfoViewModel", "更新数据库用户实体，sex: $sex, nickName: $nickName")
                AccountProvider.instance.updateHxUserInfo(bean)
                ProcessPrefer().setString(ProcessPrefer.KeyConstant.NICK_NAME, nickName)
                ProcessPrefer().setInt(ProcessPrefer.KeyConstant.SEX, sex)
                saveResult.postValue(true)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showToast("服务器异常，请稍后重试", 0)
                }
            }
        }
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(propertyName: String, propertyValue: String, callback: UpdateCallback?) {
        if (!DeviceTool.isNetworkAvailable()) {
            ToastUtils.showToast(DeviceTool.getResString(R.string.network_unaviable), 0)
            callback?.onError(null, null)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The stored sex is sent along with the single changed property.
                val sex = AccountProvider.instance.getSex()
                val response = SetHxUserInfoRequest(
                    propertyName,
                    propertyValue,
                    sex
                ).executeSyncOrThrowException()
                if (!response.OK()) {
                    // Here the callback gets the server's code and desc, and it is invoked from
                    // the IO coroutine before the toast switches to Main.
                    callback?.onError(response.code, response.desc)
                    withContext(Dispatchers.Main) {
                        if (99 == response.code) {
                            ToastUtils.showToast(response.desc, 0)
                        } else {
                            ToastUtils.showToast("服务器异常，请稍后重试", 0)
                        }
                    }
                    return@launch
                }
                // Only "face" and "sign" are stored locally; other property names are saved on the
                // server only.
                if ("face" == propertyName) {
                    repository.updateTentRoomId(propertyValue)
                    ProcessPrefer().setString(ProcessPrefer.KeyConstant.FACE, propertyValue)
                } else if ("sign" == propertyName) {
                    repository.updateTentName(propertyValue)
                }
                withContext(Dispatchers.Main) {
                    callback?.onSuccess()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showToast("服务器异常，请稍后重试", 0)
                    callback?.onError(null, null)
                }
            }
        }
    }

    /**
     * 上传头像
     */
    fun uploadFace(imageFile: File) {
        viewModelScope.launch(Dispatchers.IO) {
            // executeSync blocks inside the IO dispatcher. A null or empty reply ends with faceUrl
            // set to null.
            val data = UploadImage(imageFile, "https://upload.example/snsupload/upload/json/upload").executeSync()
            data?.run {
                if (!TextUtils.isEmpty(this)) {
                    val parser = JsonParser()
                    // A malformed JSON reply, or one that is not an object, is treated as a failed
                    // upload.
                    val jsonElement = try {
                        parser.parse(data)
                    } catch (e: Exception) {
                        null
                    }
                    val object1 = jsonElement as? JsonObject
                    if (object1 == null) {
                        faceUrl.postValue(null)
                        return@launch
                    }
                    val fullPath = object1.get("full_path")
                    fullPath?.run {
                        val fullPathString = asString
                        if (!TextUtils.isEmpty(fullPathString)) {
                            // Turns the outcome of the profile update into a faceUrl value, so
                            // observers see the URL only once the server has stored it as the face
                            // property.
                            val updateCallback = object : UpdateCallback {
                                override fun onError(
                                    code: Int?,
                                    message: String?
                                ) {
                                    faceUrl.postValue(null)
                                }

                                override fun onSuccess() {
                                    faceUrl.postValue(fullPathString)
                                }
                            }
                            updateUserInfo("face", fullPathString, updateCallback)
                        } else {
                            faceUrl.postValue(null)
                        }
                    } ?: faceUrl.postValue(null)
                } else {
                    faceUrl.postValue(null)
                }
            } ?: faceUrl.postValue(null)
        }
    }


}
