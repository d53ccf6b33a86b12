/*
 * Runs three independent tent requests and publishes each result through its own LiveData. Each
 * method starts a coroutine on the IO dispatcher in viewModelScope, executes its request
 * synchronously and posts the outcome. Observers must handle null values: configLiveData receives
 * null on any failure and materialLiveData may receive a null response.
 */
package g.a.a.viewmodel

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
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class TentViewModel : ViewModel() {

    /*
     * 帐篷配置信息数据
     */
    val configLiveData: MutableLiveData<TentConfigInfoResp> = MutableLiveData()

    /*
     * 帐篷编辑操作结果信息
     */
    val flagLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /*
     * 素材信息数据
     */
    val materialLiveData: MutableLiveData<EMMaterialResResp> = MutableLiveData()


    fun getMyTentData() {
        viewModelScope.launch(context = Dispatchers.IO) {
            //获取帐篷配置信息
            val configInfoRequest = TentConfigInfoRequest(1, 1)
            // Only a non-null, OK response is posted; a null or failed response falls through to
            // post null.
            val configInfoResp = configInfoRequest.executeSync() as TentConfigInfoResp?
            if (null != configInfoResp) {
                if (configInfoResp.OK()) {
                    configLiveData.postValue(configInfoResp)
                    return@launch
                }
            }

            configLiveData.postValue(null)
        }
    }

    fun getTentMaterialRes() {
        viewModelScope.launch(context = Dispatchers.IO) {
            //获取最新的素材资源信息
            val sourceMd5_value =
                DefaultPrefer().preferences.getString(DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE.name,
                    "")

            // The stored TENT_SOURCEMD5_VALUE, or an empty string when none is saved, is sent with
            // the request; the response is posted as it comes, without an OK check.
            val request = TentMaterialResRequest(sourceMd5_value)
            val tentMaterialRespRx = request.executeSync() as EMMaterialResResp?
            materialLiveData.postValue(tentMaterialRespRx)
        }
    }

    fun modifyTentInfo(tentId: String, tentInfo: String) {
        viewModelScope.launch(context = Dispatchers.IO) {
            val request = TentInfoModifyRequest(tentId, tentInfo)
            // Posts true only for a non-null response whose OK() is true; a null or failed
            // response posts false.
            val flag = request.executeSync() as MJBaseRespRc?
            flagLiveData.postValue(null != flag && flag.OK())
        }
    }
}
