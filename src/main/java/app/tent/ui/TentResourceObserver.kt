/*
 * Decides from a material-resource response whether to download resources or load the tent data. A
 * successful response starts a download from sourceInfo when isUpdate is 1 or when the unzip
 * directory is missing. When the directory exists and no update is flagged, it calls
 * loadMyTentData. A null or failed response also falls through to loadMyTentData.
 */
package app.tent.ui

import app.share.util.AppUtils
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.mainmodule.dialog.MyTentDialogFragment
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import androidx.lifecycle.Observer

class TentResourceObserver<T : Any?> constructor(val fragment:MyTentDialogFragment) : Observer<T> { 
    override fun onChanged(resource: T) {
        val resp = resource as EMMaterialResResp?
        if (resp != null && resp.OK()) {
            if (resp.data.isUpdate == 1) {
                EMMaterialResourcesDownloadUnzipManager.getInstance().startDownloadApp(resp.data.sourceInfo)
            } else {
                val apkIsExsit = AppUtils.isExistingDirectory(EMMaterialResourcesDownloadUnzipManager.getUnzipDir())
                if (!apkIsExsit) {
                    EMMaterialResourcesDownloadUnzipManager.getInstance().startDownloadApp(resp.data.sourceInfo)
                } else {
                    fragment.loadMyTentData()
                }
            }
        } else {
            fragment.loadMyTentData()
        }
    }
}
