package com.dradenix.camerax.presenter

import android.media.Image
import android.os.Handler
import android.os.HandlerThread
import android.renderscript.Allocation
import app.camera.render.FramePool
import app.webp.encoder.WebpEncoder
import app.dispatch.MainThreadDispatcher
import app.log.LogReporter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import video.webp.Video2WebpHandler
import java.io.File

class Video2WebpPresenter(private val video2WebpSuccess: (String) -> Unit) {

  private var tempFile: File? = null
  private var handler: Handler? = null
  private var encoder: WebpEncoder? = null

  var isStarted = false
    private set
  private var lastFrameTimeMs = 0L
  var frameCount = 0
    private set
  var frameRate = 0
    private set

  /** The size of the encoded frames, that is of the WebP file. */
  var width = 0
    private set
  var height = 0
    private set

  /**
   * Starts a recording: the frames pushed from now on are encoded, in order, on their own thread
   * into a new looping WebP file under [dir], each shown for one frame interval.
   */
  fun startFrame(dir: String) {
    val folder = File(dir)
    folder.mkdirs()
    val file = File(folder, "${System.currentTimeMillis()}.webp")
    tempFile = file
    frameCount = 0
    // pushFrame takes at most one frame each 100 ms
    frameRate = 10
    lastFrameTimeMs = 0L
    encoder = WebpEncoder(file).apply {
      frameTracker.loops = 0
      frameTracker.duration = 1000 / frameRate
    }
    val thread = HandlerThread("video2webp")
    thread.start()
    handler = Handler(thread.looper, Video2WebpHandler(this, thread))
    isStarted = true
  }

  /** Ends the recording: the frames already queued are encoded, then the file is finished. */
  fun stopFrame() {
    isStarted = false
    handler?.sendEmptyMessage(2)
  }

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

  /** Turns one pooled NV21 frame into RGB, rotates and marks it, and adds it to the file. */
  fun doEncodeFrame(allocation: Allocation, rotation: Int) {
    try {
      val pool = FramePool.getInstance()
      val frame = pool.rotateAndWatermark(pool.convertYuvToRgb(allocation), rotation) ?: return
      width = frame.width
      height = frame.height
      encoder?.addFrame(frame, 80)
      frameCount++
    } catch (e: Exception) {
      LogReporter.errorWithStack("Video2WebpPresenter", e)
    }
  }

  /** Copies a YUV_420_888 image into one NV21 array: the Y plane, then V and U interleaved. */
  fun toNV21(image: Image): ByteArray {
    val w = image.width
    val h = image.height
    val nv21 = ByteArray(w * h * 3 / 2)
    val (y, u, v) = image.planes
    var pos = 0
    for (row in 0 until h) {
      for (col in 0 until w) {
        nv21[pos++] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
      }
    }
    for (row in 0 until h / 2) {
      for (col in 0 until w / 2) {
        nv21[pos++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
        nv21[pos++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
      }
    }
    return nv21
  }

  fun endEncode() {
    try {
      encoder?.stop()
      GlobalScope.launch(MainThreadDispatcher.instance) {
        video2WebpSuccess(tempFile!!.absolutePath)
      }
    } catch (e: Exception) {
      LogReporter.errorWithStack("Video2WebpPresenter", e)
      // On failure the callback still fires with an empty path so the caller is always notified.
      GlobalScope.launch(MainThreadDispatcher.instance) { video2WebpSuccess("") }
    }
  }
}
