package app.permission.mmkv

import android.content.Context
import app.logging.TagLogger
import com.tencent.mmkv.MMKV
import lib.relink.loader.NativeLibraryLoader

class MmkvLogUploader(private val context: Context) : MMKV.LibLoader {
    /**
     * 加载 MMKV 的原生库
     */
    override fun loadLibrary(libName: String?) {
        val loader = NativeLibraryLoader()
        loader.logger = TagLogger("MMKV")
        // Loads through NativeLibraryLoader so MMKV's load steps are logged under the "MMKV" tag.
        loader.loadLibrary(context, libName, null, null)
    }
}
