/*
 * Downloads a material zip from a given URL, unpacks it into app storage and reports each step
 * through EventBus as an EMMaterialResDownloadStatusEvent. startDownloadApp builds a fresh status
 * object, clears the old unzip folder and registers a listener that updates that object and
 * completes a deferred flag when the transfer ends. A coroutine then starts the transfer, waits on
 * the flag, unzips, stores the source MD5 in preferences and deletes the zip. The single shared
 * instance and its status object are the state that callers and subscribers see.
 */
package com.dradenix.mjemotion.huanxin

import com.dradenix.download.MJDownloadRequest
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatus
import com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.tool.AppDelegate
import app.download.MJDownloadListener
import app.download.DownloadManager
import app.log.FileLogger
import app.share.util.AppUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

class EMMaterialResourcesDownloadUnzipManager private constructor() {

    companion object {

        var filesDirPath = AppDelegate.getAppContext().filesDir.toString()

        /**
         * With the default argument this gives the folder startDownloadApp unpacks into. For
         * example, getUnzipDir() returns "<filesDir>/tentMaterial_unzip".
         */
        fun getUnzipDir(url: String = "tentMaterial") = "${filesDirPath}${File.separator}${url}_unzip"

        private var instance: EMMaterialResourcesDownloadUnzipManager? = null

        /**
         * Synchronized so that concurrent first calls still create only one instance.
         */
        @Synchronized
        fun getInstance(): EMMaterialResourcesDownloadUnzipManager {
            return instance ?: EMMaterialResourcesDownloadUnzipManager().also {
                instance = it
            }
        }
    }

    /**
     * Each startDownloadApp call replaces this object. The listener and the coroutine change and
     * post whichever object it holds when they run.
     */
    var downloadStatus = EMMaterialResDownloadStatus()

    /**
     * A SupervisorJob keeps one failed download coroutine from cancelling the scope used by later
     * calls.
     */
    private val job: Job = SupervisorJob()
    private val scope by lazy { CoroutineScope(job + Dispatchers.Main) }

    fun startDownloadApp(emMaterialResResp: EMMaterialResResp.EMMaterialResBean) {
        // 创建zip文件地址以及解压文件夹地址
        val zipFilePath =
            "$filesDirPath${File.separator}tentMaterial.zip"
        val unzipFilePath =
            "$filesDirPath${File.separator}tentMaterial_unzip"
        //初始化状态实体类
        val emMaterialResDownloadStatus = EMMaterialResDownloadStatus().apply {
            this.downloadURL = emMaterialResResp.sourceUrl
            this.downloadProgress = 0
            this.zipFilePath = zipFilePath
            this.unzipFilePath = unzipFilePath
            this.downloadStatus = 1
        }

        //如果解压文件夹已经存在,则删除
        if (AppUtils.isExistingDirectory(unzipFilePath)) {
            AppUtils.removeFolder(unzipFilePath)
            AppUtils.deleteFileSafely(unzipFilePath)
        }
        downloadStatus = emMaterialResDownloadStatus
        // Completed by the listener below with whether the zip arrived.
        val downloaded = CompletableDeferred<Boolean>()

        val request = MJDownloadRequest(emMaterialResResp.sourceUrl, zipFilePath).apply {
            addListener(object : MJDownloadListener {
                override fun onStart(req: MJDownloadRequest) {
                    downloadStatus.apply {
                        // Inside apply, this assigns the status object's own field, not the
                        // manager property of the same name.
                        downloadStatus = 1
                    }
                    EventBus.getDefault().post(EMMaterialResDownloadStatusEvent(downloadStatus))
                }

                override fun onComplete(req: MJDownloadRequest) {
                    // This only signals the coroutine. Success is posted after unzipping, not
                    // here.
                    downloaded.complete(true)
                }

                override fun onFail(req: MJDownloadRequest, statusCode: Int, msg: String?) {
                    downloaded.complete(false)
                    downloadStatus.apply {
                        downloadStatus = 2
                    }
                    EventBus.getDefault().post(EMMaterialResDownloadStatusEvent(downloadStatus))
                }

                override fun onProgress(
                    req: MJDownloadRequest,
                    transfer: Long,
                    total: Long,
                    progress: Int
                ) {
                    FileLogger.debug("EMMaterialResourcesDownloadUnzipManager", "$progress")
                    downloadStatus.apply {
                        // Progress is capped at 99, so a reported 100 is posted as 99. The value
                        // 100 appears only after unzipping succeeds.
                        downloadProgress = if (progress < 100) progress else 99
                    }
                    EventBus.getDefault().post(EMMaterialResDownloadStatusEvent(downloadStatus))
                }
            })
        }
        val manager = DownloadManager.instance
        manager.counter = null

        // The coroutine runs on the IO dispatcher and suspends on the deferred until onComplete or
        // onFail resolves it. A false result posts nothing more here, because onFail has already
        // posted.
        scope.launch(Dispatchers.IO) {
            manager.start(request)
            val r = downloaded.await()
            if (r) {
                //下载成功，清空解压缩文件目录防止该文件夹已经存在文件
                AppUtils.removeFolder(unzipFilePath)
                try {
                    AppUtils.unzipFile(zipFilePath, unzipFilePath)
                    val preferences =
                        DefaultPrefer()
                    // The MD5 is written only for an archive that unpacked without throwing.
                    preferences.setString(
                        DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE,
                        emMaterialResResp.sourceMd5
                    )
                    FileLogger.debug("EMMaterialResourcesDownloadUnzipManager", "下载完毕")
                    downloadStatus.apply {
                        downloadProgress = 100
                        downloadStatus = 3
                    }
                    EventBus.getDefault().post(EMMaterialResDownloadStatusEvent(downloadStatus))
                    AppUtils.deleteFileSafely(zipFilePath)
                } catch (e: Exception) {
                    downloadStatus.apply {
                        downloadStatus = 2
                    }
                    EventBus.getDefault().post(EMMaterialResDownloadStatusEvent(downloadStatus))
                    // The zip is deleted on both the success path and the failure path of
                    // unpacking.
                    AppUtils.deleteFileSafely(zipFilePath)
                }
            }
        }
    }

}
