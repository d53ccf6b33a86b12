/*
 * Handles the material resource response. When it reports an update that has source info, the
 * download and unzip manager starts downloading that source; otherwise a MaterialResRunnable
 * carrying a code and this observer is posted to the view pager.
 */
package app.init

import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import com.dradenix.mjsleep.MainFragment
import androidx.lifecycle.Observer

/**
 * Starts the material resource download
 * when an update is available.
 */
class MaterialResObserver(
        val fragment: MainFragment
) : Observer<Any?> {

    override fun onChanged(emMaterialResResp: Any?) {
        // A null or non-OK response posts code 1, while an OK response without a usable update
        // posts code 0.
        if (emMaterialResResp != null &&
                (emMaterialResResp as EMMaterialResResp).OK()) {
            if (emMaterialResResp.data.isUpdate == 1 && emMaterialResResp.data.sourceInfo != null) {
                // Start download
                EMMaterialResourcesDownloadUnzipManager.getInstance().startDownloadApp(emMaterialResResp.data.sourceInfo)
            } else {
                fragment.binding.viewPager.post(MaterialResRunnable(
                    0,
                    this
                ))
            }
        } else {
            fragment.binding.viewPager.post(MaterialResRunnable(
                1,
                this
            ))
        }
    }
}
