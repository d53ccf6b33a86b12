package com.dradenix.camerax.presenter

import android.os.Handler
import com.dradenix.camerax.render.FramePool
import com.dradenix.camerax.webp.encoder.WebpEncoder
import app.dispatch.MainThreadDispatcher
import app.log.LogReporter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class Video2WebpPresenter(private val video2WebpSuccess: (String) -> Unit) {

  private var tempFile: File? = null
  private var handler: Handler? = null
  private var encoder: WebpEncoder? = null

  private var isStarted = false
  private var lastFrameTimeMs = 0L
  private var frameCount = 0
  private var frameRate = 0

  fun pushFrame(data: ByteArray, rotation: Int, width: Int, height: Int, timeInMs: Long) {
    if (isStarted) {
      // Frames are dropped unless at least 100 ms passed since the last accepted one, capping
      // input near 10 frames per second.
      handler?.takeIf { timeInMs - lastFrameTimeMs >= 100 }?.also {
        FramePool.getInstance().getPoll(data, width, height)?.let { allocation ->
          val message = it.obtainMessage(1)
          if (message != null) {
            message.obj = allocation
            message.arg1 = rotation
            handler?.sendMessage(message) //run process
            // The timestamp advances only when a frame was actually queued, so a failed pool
            // allocation does not start a new 100 ms window.
            lastFrameTimeMs = timeInMs
          }
        }
      }
    }
  }

  fun endEncode() {
    try {
      encoder?.stop()
      GlobalScope.launch(MainThreadDispatcher.mainContext) {
        video2WebpSuccess(tempFile!!.absolutePath)
      }
    } catch (e: Exception) {
      LogReporter.errorWithStack("Video2WebpPresenter", e)
      // On failure the callback still fires with an empty path so the caller is always notified.
      GlobalScope.launch(MainThreadDispatcher.mainContext) { video2WebpSuccess("") }
    }
  }
}
