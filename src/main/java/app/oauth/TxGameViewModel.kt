/*
 * ViewModel holding TX game preferences and a LiveData for third-party login info.
 */
package app.oauth

import android.app.Application
import com.dradenix.share.entity.ThirdLoginInfo
import com.dradenix.webview.txgame.TxGamePreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * TXGame viewModel
 */
class TxGameViewModel(application: Application) : AndroidViewModel(application) {
    val prefs = TxGamePreferences(application)

    val loginInfo = MutableLiveData<ThirdLoginInfo>()

    /**
     * 清除登录信息缓存
     */
    fun clearLoginState() {
        // Resets the save time to 0 and the refresh token to empty; loginInfo keeps its current
        // value.
        prefs.putNumber(TxGamePreferences.Key.SAVE_TIME, 0)
        prefs.putString(TxGamePreferences.Key.REFRESH_TOKEN, "")
    }
}
