/*
 * Holds the package info for the about screen and runs the close-account request, publishing the
 * response through resultLiveData.
 */
package app.about.viewmodel

import android.content.pm.PackageInfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.util.ToastUtils

import com.dradenix.http.usercenter.CloseHxUserRequest
import com.dradenix.requestcore.entity.MJBaseRespRc

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Manages package metadata and the logout result.
 */
class AboutUsViewModel : ViewModel() {

    var packageInfo: PackageInfo? = null

    val resultLiveData = MutableLiveData<MJBaseRespRc>()

    fun closeAccount() {
        // This fixed toast appears immediately, before the request has started.
        ToastUtils.showToast("\u6ce8\u9500\u8d26\u6237", 0)
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs on an IO thread. Launching in viewModelScope
            // ties the request to the ViewModel's lifetime.
            resultLiveData.postValue(CloseHxUserRequest().executeSync())
        }
    }
}
