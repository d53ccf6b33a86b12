/*
 * Loads music data on the IO dispatcher and publishes it through two LiveData fields with
 * postValue, because the work runs off the main thread. getAudioList fetches one album's audio
 * list, stamps each audio with the album id and posts null if anything throws.
 * getMusicContainerList reads a raw byte response fully into memory and parses it through the
 * generated Rsp accessors. It then flattens the layer's infos into ContainerNative entries,
 * wrapped in a LayerNative with the server code and message. A null stream or any parse failure
 * posts a LayerNative with a null list, an empty name, code -1 and a fixed message.
 */
package com.dradenix.mjem.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.fbbean.rsp.BaseRsp
import com.dradenix.http.fbbean.rsp.Layer
import com.dradenix.http.fbbean.rsp.Rsp
import com.dradenix.http.musicinfo.PSAudioContainerRequest
import com.dradenix.http.musicinfo.PSAudioDetailRequest
import com.dradenix.http.musicinfo.bean.PSMusicListResp
import com.dradenix.mjem.model.ContainerNative
import com.dradenix.mjem.model.LayerNative
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class MusicInfoViewModel : ViewModel() {
    //所有音乐容器数据
    val containerLiveData = MutableLiveData<LayerNative>()

    //容器内音乐列表
    val audioLiveData = MutableLiveData<PSMusicListResp>()

    /**
     * The response is posted even when it is not OK, so observers must check it themselves; null
     * is posted only when the request or the cast throws.
     */
    fun getAudioList(albumId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val audioDetailRequest = PSAudioDetailRequest(albumId)
                val audioList =
                    audioDetailRequest.executeSyncOrThrowException() as PSMusicListResp
                // Audios are stamped only on an OK response with a non-empty list; otherwise the
                // response is posted unchanged.
                if (audioList.OK() && audioList.data != null && !audioList.data.audios.isNullOrEmpty()) {
                    audioList.data.audios.forEach {
                        it.albumId = albumId
                    }
                }
                audioLiveData.postValue(audioList)
            } catch (e: Exception) {
                audioLiveData.postValue(null)
            }
        }
    }

    fun getMusicContainerList() {
        viewModelScope.launch(Dispatchers.IO) {
            val request = PSAudioContainerRequest(10, "")
            // A null stream skips parsing, and the else branch posts the error LayerNative.
            val stream = request.executeSync() as InputStream?
            if (stream != null) {
                try {
                    // The stream is copied in 16 KiB chunks until read returns -1, which marks the
                    // end of the stream.
                    val baos = ByteArrayOutputStream(16 * 1024)
                    var bufferBytes: ByteArray? = null
                    try {
                        val buffer = ByteArray(16 * 1024)
                        var len: Int
                        while (stream.read(buffer).also { len = it } != -1) {
                            baos.write(buffer, 0, len)
                        }
                        baos.flush()
                        bufferBytes = baos.toByteArray()

                    } catch (e: IOException) {
                        // bufferBytes stays null; wrapping it below fails into the outer catch
                    }
                    // The whole response must be in memory here, because the root table is located
                    // by the offset stored at the start of the buffer.
                    val rsp = Rsp.getRootAsRsp(ByteBuffer.wrap(bufferBytes))
                    val base: BaseRsp = rsp.base()
                    val containers: MutableList<ContainerNative> = ArrayList()
                    var layerName = ""
                    // The layer is read only when the code is 0; any other code posts an empty
                    // list with the server's own code and message.
                    if (base.code() == 0) {
                        // The passed Layer object is filled in place to view the data union, and
                        // then cast back.
                        val layer = rsp.data(Layer()) as Layer
                        layerName = layer.name()
                        val infosCount = layer.infosLength()
                        // If infosLength is 3, indexes 0, 1 and 2 yield three containers in server
                        // order.
                        for (j in 0 until infosCount) {
                            val containerId = layer.infos(j).id()
                            val containerName = layer.infos(j).name()
                            containers.add(ContainerNative(containerId, containerName))
                        }
                    }
                    // This posts both a successful result and a result with a non-zero server
                    // code.
                    containerLiveData.postValue(
                            LayerNative(containers, layerName, base.code(), base.msg())
                    )
                } catch (e: Exception) {
                    // Any exception while parsing, including one from a null byte array, ends up
                    // here with the same error shape as the null-stream case.
                    containerLiveData.postValue(
                            LayerNative(
                                    null,
                                    "",
                                    -1,
                                    "\u670d\u52a1\u5668\u8bf7\u6c42\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"
                            )
                    )
                }
            } else {
                containerLiveData.postValue(
                        LayerNative(
                                null,
                                "",
                                -1,
                                "\u670d\u52a1\u5668\u8bf7\u6c42\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"
                        )
                )
            }
        }
    }
}
