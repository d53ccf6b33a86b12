package app.permission.mmkv

import android.content.Context
import app.logging.TagLogger
import com.tencent.mmkv.MMKV
import com.getkeepsafe.relinker.ReLinker

class MmkvLogUploader(private val context: Context) : MMKV.LibLoader {
    /**
     * 加载 MMKV 的原生库
     */
    override fun loadLibrary(libName: String?) {
        val loader = ReLinker.log(TagLogger("MMKV"))
        // Loads through ReLinker so MMKV's load steps are logged under the "MMKV" tag.
        loader.loadLibrary(context, libName, null, null)
    }
}
