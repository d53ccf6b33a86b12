/*
 * Loads tent, user, material and tent-config data in the background and hands the results to the
 * UI through LiveData fields. Each request method launches a coroutine in viewModelScope on the IO
 * dispatcher, calls a request's blocking executeSync, casts the result and posts it with
 * postValue. These coroutines are cancelled when the view model is cleared. The user list is not
 * fetched this way: it comes from a repository flow that asLiveData turns into LiveData. Each
 * method starts its own coroutine, so repeated or overlapping calls can finish and post in any
 * order.
 */
package com.dradenix.mainmodule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.account.model.TentDBInfo
import app.huanxin.message.TentInfoManager
import app.log.LogReporter
import com.dradenix.account.data.AccountProvider
import com.dradenix.account.repository.EmMainRepository
import com.dradenix.http.tent.TentConfigInfoRequest
import com.dradenix.http.tent.TentInfoModifyRequest
import com.dradenix.http.tent.TentInfoRequest
import com.dradenix.http.tent.TentMaterialResRequest
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.http.tent.bean.TentConfigInfoResp
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.http.usercenter.GetHxUserInfoRequest
import com.dradenix.http.usercenter.RefreshEmTokenRequest
import com.dradenix.http.usercenter.resp.HxLoginIdentifyResp
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.requestcore.entity.MJBaseRespRc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmMainViewModel : ViewModel() {
    /**
     * Shared by the flows read in init and by the save and create calls, so all of them go through
     * one repository instance.
     */
    val emMainRepository: EmMainRepository = EmMainRepository()

    /**
     * Assigned in init. asLiveData collects the repository flow only while this LiveData has
     * active observers.
     */
    val hxUserListLiveData: LiveData<List<HxUserInfo>>
    val tentSeatsInfoLiveData: MutableLiveData<TentSeatsInfoResp> = MutableLiveData()
    val hxUserInfoLiveData: MutableLiveData<HxUserInfo> = MutableLiveData()

    val tentMaterialResLiveData:MutableLiveData<EMMaterialResResp> = MutableLiveData()

    val tentConfigInfoLiveData: MutableLiveData<TentConfigInfoResp> = MutableLiveData()

    init {
        // asLiveData 是LiveData的扩展函数，可以将Flow类型变成LiveData类型
        emMainRepository.tentFlow.asLiveData()
        hxUserListLiveData = emMainRepository.hxUserFlow.asLiveData()
    }

    // 将帐篷信息保存进数据库
    fun saveTentInfo(tentDBInfo: TentDBInfo) {
        // Fire-and-forget: the database write runs off the main thread and no result or error is
        // reported back.
        viewModelScope.launch(Dispatchers.IO) {
            emMainRepository.saveTentInfo(tentDBInfo)
        }
    }

    // 创建游客环信用户
    suspend fun createTouristHxUserRequest() = withContext(Dispatchers.IO) {
        emMainRepository.createHxUserRequest(0)
    }

    // 修改当前用户的座位状态信息
    fun modifyTentInfo(tentId: String, tentInfo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val tentInfoModifyRequest = TentInfoModifyRequest(tentId, tentInfo)
            // executeSync blocks this IO thread. A null or failed response is silently ignored and
            // nothing is posted, so callers never learn the outcome.
            val mjBaseRespRc = tentInfoModifyRequest.executeSync() as MJBaseRespRc?
            if (mjBaseRespRc != null && mjBaseRespRc.OK()){
                LogReporter.info("EmMainViewModel",
                    StringBuilder("setTentSeatStatus信息为：")
                        .append(mjBaseRespRc.toString()).toString())
            }
        }
    }

    // 获取帐篷座位信息
    fun getTentSeatsInfo(tentId: Int, size: Int) {
        viewModelScope.launch(Dispatchers.IO){
            val tentInfoRequest = TentInfoRequest(tentId, size)
            // A null result is still posted below, so observers of tentSeatsInfoLiveData must
            // treat null as a failed request.
            val tentInfoResp:TentSeatsInfoResp? = tentInfoRequest.executeSync() as TentSeatsInfoResp?
            tentSeatsInfoLiveData.postValue(tentInfoResp)
        }
    }

    // 根据用户ID获取用户的基本信息
    fun getUserInfo(snsid: String, hxID: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val getUserInfoRequest = GetHxUserInfoRequest(snsid)
            // A HxUserInfo is built only when the response is non-null, OK and carries data; in
            // every other case null is posted.
            val getUserInfoResp = getUserInfoRequest.executeSync() as HxLoginIdentifyResp?
            val hxUserInfo: HxUserInfo? = if (getUserInfoResp != null && getUserInfoResp.OK() && getUserInfoResp.data != null) {
                HxUserInfo().apply {
                    // The !! calls rely on the data null check in the condition above.
                    nickName = getUserInfoResp.data!!.name
                    sex = getUserInfoResp.data!!.sex
                    sign = getUserInfoResp.data!!.sign
                    phone = getUserInfoResp.data!!.phone
                    face = getUserInfoResp.data!!.face
                    name = hxID   // 环信ID
                }
            } else {
                null
            }
            // postValue hands the value to the main thread. If two posts land before it runs,
            // observers see only the last one.
            hxUserInfoLiveData.postValue(hxUserInfo)

        }
    }

    // 刷新环信token，并保存token的过期时间
    fun refreshEmTokenRequest() {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the current account access token. Nothing is posted; only the expiry time is
            // kept.
            val resp = RefreshEmTokenRequest(AccountProvider.instance.getAccessToken()).executeSync() as HxLoginIdentifyResp?
            if (resp != null && resp.OK()) {
                val data = resp.data
                if (data != null) {
                    val tokenExpireTm = data.tokenExpireTm
                    // The expiry is saved only when it is positive, so a zero or negative value
                    // leaves any previously stored expiry in place.
                    if (tokenExpireTm > 0L) {
                        ProcessPrefer().setLong(ProcessPrefer.KeyConstant.EM_TOKEN_EXPIRED_TIME, tokenExpireTm)
                    }
                }
            }
        }
    }

    // 根据配置信息获取素材包
    fun getTentMaterialRes(){
        viewModelScope.launch(Dispatchers.IO){
            // 读取本地保存的素材包MD5
            val sourceMD5 = DefaultPrefer().getString(DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE,"")
            val resMaterialRequest = TentMaterialResRequest(sourceMD5)
            // Null is posted as well, so observers must handle a failed request.
            val resMaterialResp = resMaterialRequest.executeSync() as EMMaterialResResp?
            tentMaterialResLiveData.postValue(resMaterialResp)
        }
    }

    // 获取更新的帐篷配置信息
    fun getUserTentStatusInfo(status: Int){
        viewModelScope.launch(Dispatchers.IO){
            val request = TentConfigInfoRequest(3, status)
            // The shared user and the LiveData are updated only when the response includes a
            // person. Otherwise nothing is posted and observers keep the previous value.
            val resp : TentConfigInfoResp? = request.executeSync() as TentConfigInfoResp?
            if (resp != null && resp.OK() && resp.data != null && resp.data!!.person != null){
                // Set before posting, so observers that read TentInfoManager when the post arrives
                // see the new user.
                TentInfoManager.instance.tentUser = resp.data!!.person!!
                tentConfigInfoLiveData.postValue(resp)
            }
        }
    }
}
