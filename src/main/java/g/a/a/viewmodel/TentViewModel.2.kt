package g.a.a.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.http.tent.bean.TentConfigInfoResp

class TentViewModel : ViewModel() {
    val configLiveData = MutableLiveData<TentConfigInfoResp>()
    val materialLiveData = MutableLiveData<EMMaterialResResp>()
    val flagLiveData = MutableLiveData<Boolean>()
}
