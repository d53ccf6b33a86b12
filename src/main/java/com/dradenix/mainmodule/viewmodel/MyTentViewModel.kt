/*
 * Each call starts a coroutine on the IO dispatcher that runs one blocking request and posts its
 * result to a LiveData. The coroutines are cancelled with the view model's scope.
 */
package com.dradenix.mainmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.tent.TentConfigInfoRequest
import com.dradenix.http.tent.TentInfoModifyRequest
import com.dradenix.http.tent.TentMaterialResRequest
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.http.tent.bean.TentConfigInfoResp
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.requestcore.entity.MJBaseRespRc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Data of the "my tent" dialog: the widget config with the user's saved widgets, the tent
 * material package, and saving a new set of widgets.
 */
class MyTentViewModel : ViewModel() {

    /**
     * Observers get values posted from the IO coroutines, delivered on the main thread.
     */
    val configLiveData: MutableLiveData<TentConfigInfoResp> = MutableLiveData()

    // true when the modified tent was saved, false when saving failed
    val flagLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val materialLiveData: MutableLiveData<EMMaterialResResp> = MutableLiveData()

    // 获取帐篷配置（可选组件和自己已选的组件）
    fun getMyTentData() {
        viewModelScope.launch(Dispatchers.IO) {
            val request = TentConfigInfoRequest(3, 1)
            // postValue is used because this runs off the main thread. The result is cast as
            // nullable, so observers may receive null.
            configLiveData.postValue(request.executeSync() as TentConfigInfoResp?)
        }
    }

    // 根据本地素材包MD5获取素材包信息
    fun getTentMaterialRes() {
        viewModelScope.launch(Dispatchers.IO) {
            // With no stored MD5, an empty string is sent.
            val sourceMD5 = DefaultPrefer().getString(DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE, "")
            val request = TentMaterialResRequest(sourceMD5)
            materialLiveData.postValue(request.executeSync() as EMMaterialResResp?)
        }
    }

    // 保存修改后的帐篷组件
    fun modifyTentInfo(tentId: String, tentInfo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null reply, or one that is not OK, posts false, so observers always get a Boolean.
            val resp = TentInfoModifyRequest(tentId, tentInfo).executeSync() as MJBaseRespRc?
            flagLiveData.postValue(resp != null && resp.OK())
        }
    }
}
