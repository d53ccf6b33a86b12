/*
 * Lets the user either take a still photo or record a clip whose preview frames are encoded into
 * an animated WebP, then returns the file path and details to the caller through setResult. While
 * recording, camera frames flow through frameListener into Video2WebpPresenter. The
 * FlowCameraListener callbacks switch the screen to preview mode, and the status button starts and
 * stops recording. Encoding can finish before or after the user taps confirm, so
 * mIsSureCreateWebp, mHasFinished and mTempWebpFilePath are shared flags that let whichever event
 * comes second deliver the result.
 */
package com.dradenix.camera2

import android.app.Activity
import android.content.Intent
import android.graphics.ImageFormat
import android.media.Image
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import app.core.camera.databinding.ActivityCamera2Binding
import app.dialog.DialogHolder
import app.util.FilePathUtils
import app.util.ToastUtils
import app.drawable.AlphaStateDrawable
import app.log.LogReporter
import app.camera.render.FramePool

import com.dradenix.base.MJActivity
import com.dradenix.camera.PhotoCameraImpl
import com.dradenix.camera.R
import com.dradenix.camerax.presenter.Video2WebpPresenter
import com.dradenix.camerax.ui.CircleStatusButton
import com.dradenix.tool.DeviceTool
import com.otaliastudios.cameraview.CameraLogger
import com.otaliastudios.cameraview.frame.FrameProcessor

import com.hbzhou.open.flowcamera.listener.FlowCameraListener

import java.io.File

/**
 * 类描述：拍照与录制动图页面
 */
class CameraAndVideoActivity : MJActivity(), View.OnClickListener {

    companion object {
        const val TAG = "CameraAndVideoActivity"

        const val TYPE_PICTURE = 0
        const val TYPE_WEBP = 1

        const val REQUEST_CODE = 333

        const val KEY_FILE_TYPE = "key_file_type"

        const val KEY_FILE_PATH = "key_file_path"

        const val KEY_FILE_WIDTH = "key_file_width"

        const val KEY_FILE_HEIGHT = "key_file_height"

        const val KEY_TAKE_TIME = "key_take_time"

        const val KEY_IS_SUPPORT_WEBP = "key_is_support_webp"

        /**
         * Evaluated once when the companion is first used. It is the output directory handed to
         * the presenter, and onCreate empties it.
         */
        val CAMERA_TEMP_PATH = "${FilePathUtils.getBaseDir()}${File.separator}camera_x_temp"
    }

    private lateinit var mBinding: ActivityCamera2Binding

    private var loadingHelper: DialogHolder? = null

    /**
     * Set when the user confirms a recording; it makes video2WebpSuccess deliver the result
     * instead of only storing the path.
     */
    private var mIsSureCreateWebp = false

    private var isEncoder = false

    /**
     * Epoch milliseconds of the last successful photo capture, returned under KEY_TAKE_TIME.
     */
    private var mTakePictureTime = 0L

    /**
     * True once the presenter has reported for the current recording, even with an empty path;
     * onRecordStart resets it.
     */
    private var mHasFinished = false

    private var mTempPicturePath = ""

    /**
     * Stays empty until encoding reports a path, so an empty value while mHasFinished is true
     * means encoding failed.
     */
    private var mTempWebpFilePath = ""

    /**
     * Read from the launch Intent with a default of true; when false, the long-press hint stays
     * hidden.
     */
    private var mSupportWebp = true

    /**
     * Created on first use, from either a frame callback or the status button; the bound callback
     * sends encoding results to video2WebpSuccess.
     */
    private val mVideo2WebpPresenter: Video2WebpPresenter by lazy {
        Video2WebpPresenter(this::video2WebpSuccess)
    }

    /**
     * Runs for each preview frame and drops it unless onRecordStart has started the presenter, so
     * nothing is encoded outside a recording. YUV_420_888 frames carry an Image that is converted
     * to NV21 bytes first, while NV21 frames already arrive as byte arrays.
     */
    private val frameListener = FrameProcessor { frame ->
        val format = frame.format
        when (format) {
            ImageFormat.YUV_420_888 -> {
                if (!mVideo2WebpPresenter.isStarted) {
                    return@FrameProcessor
                }
                val presenter = mVideo2WebpPresenter
                val image = frame.getData<Image>()
                val rotation = frame.rotation
                val width = frame.size.width
                val height = frame.size.height
                val time = frame.time
                presenter.pushFrame(presenter.toNV21(image), rotation, width, height, time)
            }
            ImageFormat.NV21 -> {
                if (!mVideo2WebpPresenter.isStarted) {
                    return@FrameProcessor
                }
                val presenter = mVideo2WebpPresenter
                val bytes = frame.getData<ByteArray>()
                val rotation = frame.rotation
                val width = frame.size.width
                val height = frame.size.height
                val time = frame.time
                presenter.pushFrame(bytes, rotation, width, height, time)
            }
            else -> {
                LogReporter.error(TAG, "unsupported ImageFormat:${frame.format}")
            }
        }
    }

    /**
     * A captured photo and a finished video both switch the UI to preview mode, which shows only
     * the back and confirm buttons.
     */
    private val flowListener = object : FlowCameraListener {

        override fun captureSuccess(path: File) {
            val mPhotoPath = path.absolutePath
            // The path and the time are kept until the user confirms with ivPreSure.
            mTempPicturePath = mPhotoPath
            mTakePictureTime = System.currentTimeMillis()
            updateViewVisibility(false)
        }

        // The recorded video file itself is not used here; the WebP is built from the frames
        // already pushed to the presenter.
        override fun recordSuccess(path: File, i: Int) {
            updateViewVisibility(false)
            isEncoder = false
        }

        override fun onError(i: Int, message: String?, e: Throwable?) {
            if (!message.isNullOrEmpty()) {
                LogReporter.error(TAG, "FlowCameraListener.onError message :  $message")
            }
        }

    }

    private val statusListener = object : CircleStatusButton.OnStatusClickListener {
        // A recording below the minimum is discarded: recordEnd is set to false, video and frame
        // feeding stop, and the capture controls come back when WebP is supported.
        override fun onRecordTooShort(duration: Int) {
            mBinding.flowCamera.recordEnd = false
            mBinding.flowCamera.cameraView.stopVideo()
            mVideo2WebpPresenter.stopFrame()
            ToastUtils.showToast("最低录制1秒，请重新录制", Toast.LENGTH_SHORT)
            if (mSupportWebp) {
                mBinding.tvLongClickTip.visibility = View.VISIBLE
                mBinding.ivCameraClose.visibility = View.VISIBLE
                mBinding.ivCameraChange.visibility = View.VISIBLE
            }
        }

        override fun onRecordFinish() {
            // Marks a normal stop; the presenter then finishes encoding and reports through
            // video2WebpSuccess.
            mBinding.flowCamera.recordEnd = true
            mBinding.flowCamera.cameraView.stopVideo()
            mVideo2WebpPresenter.stopFrame()
        }

        override fun onLongPress() {
            mBinding.ivCameraClose.visibility = View.GONE
            mBinding.ivCameraChange.visibility = View.GONE
            mBinding.tvLongClickTip.visibility = View.GONE
        }

        // Clears the previous recording's state first, so a stale path or confirm flag cannot
        // finish the activity with old output. Frame pushing starts at once, while the camera
        // video starts 100 ms later.
        override fun onRecordStart() {
            mHasFinished = false
            mIsSureCreateWebp = false
            mTempWebpFilePath = ""
            val flowCamera = mBinding.flowCamera
            // 先停止正在进行的录制，标记为录制模式后延迟开始
            if (flowCamera.cameraView.isTakingVideo) {
                flowCamera.cameraView.stopVideo()
            }
            flowCamera.videoMode = true
            flowCamera.cameraView.postDelayed({ flowCamera.startVideo() }, 100L)
            mVideo2WebpPresenter.startFrame(CAMERA_TEMP_PATH)
        }
    }

    /**
     * When visible is true, the capture controls show (close, switch, status button, and the hint
     * if WebP is supported); when false, only back and confirm show, so the two groups are always
     * opposite.
     */
    private fun updateViewVisibility(visible: Boolean) {
        mBinding.ivPreBack.visibility = if (visible) {
            View.GONE
        } else {
            View.VISIBLE
        }
        mBinding.ivPreSure.visibility = if (visible) {
            View.GONE
        } else {
            View.VISIBLE
        }
        mBinding.ivCameraClose.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.statusBtn.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.ivCameraChange.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.tvLongClickTip.visibility = if (visible && mSupportWebp) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Called by the presenter when encoding ends and by the confirm handler. It only acts once the
     * user has confirmed: a non-empty path returns RESULT_OK with width, height, type and path,
     * while an empty path dismisses the dialog, shows a toast and returns to capture mode.
     * mHasFinished is set in every case.
     */
    private fun video2WebpSuccess(path: String) {
        mTempWebpFilePath = path
        if (mIsSureCreateWebp) {
            if (mTempWebpFilePath.isNotEmpty()) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(KEY_FILE_WIDTH, mVideo2WebpPresenter.width)
                    putExtra(KEY_FILE_HEIGHT, mVideo2WebpPresenter.height)
                    putExtra(KEY_FILE_TYPE, TYPE_WEBP)
                    putExtra(KEY_FILE_PATH, mTempWebpFilePath)
                })
                finish()
            } else {
                if (loadingHelper?.isShowing() == true) {
                    loadingHelper!!.dismissDialog()
                }
                ToastUtils.showToast("动图制作失败，请重新制作", Toast.LENGTH_SHORT)
                mBinding.flowCamera.resetState()
                updateViewVisibility(true)
            }
        }
        mHasFinished = true
    }

    /**
     * Dismisses any loading dialog before finishing so it does not outlive the window;
     * empty_instead is used for both transition animations.
     */
    override fun finish() {
        if (loadingHelper?.isShowing() == true) {
            loadingHelper!!.dismissDialog()
        }
        super.finish()
        overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead)
    }

    /**
     * Back reports PhotoCameraImpl.RESULT_FAIL, the same as the close button.
     */
    override fun onBackPressed() {
        setResult(PhotoCameraImpl.RESULT_FAIL)
        finish()
    }

    override fun onClick(v: View) {
        // Views are matched against the binding's views by equality.
        when (v) {
            mBinding.ivCameraChange -> {
                mBinding.flowCamera.cameraView.toggleFacing()
            }
            mBinding.ivCameraClose -> {
                setResult(PhotoCameraImpl.RESULT_FAIL)
                finish()
            }
            mBinding.ivPreBack -> {
                // Drops the preview and returns to capture mode without delivering anything.
                mBinding.flowCamera.resetState()
                updateViewVisibility(true)
            }
            mBinding.ivPreSure -> {
                // 录制模式下生成动图，否则返回拍摄的照片
                if (mBinding.flowCamera.videoMode) {
                    // Hiding both buttons blocks another confirm or a back tap while the WebP is
                    // pending.
                    mIsSureCreateWebp = true
                    mBinding.ivPreBack.visibility = View.GONE
                    mBinding.ivPreSure.visibility = View.GONE
                    // If encoding already produced a path, the result is delivered at once. If it
                    // is still running, a loading dialog waits for the callback. If it finished
                    // with an empty path, the failure is reported and capture mode returns.
                    if (mTempWebpFilePath.isNotEmpty()) {
                        video2WebpSuccess(mTempWebpFilePath)
                    } else if (!mHasFinished) {
                        // The dialog holder is created once and reused on later confirms.
                        if (null == loadingHelper) {
                            loadingHelper = DialogHolder(this)
                        }
                        loadingHelper?.showLoadingDialog(DeviceTool.getResString(R.string.camera_create_webp_loading))
                    } else {
                        video2WebpSuccess(mTempWebpFilePath)
                    }
                } else {
                    // A photo result carries only the type, the path and the capture time, with no
                    // width or height.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(KEY_FILE_TYPE, TYPE_PICTURE)
                        putExtra(KEY_FILE_PATH, mTempPicturePath)
                        putExtra(KEY_TAKE_TIME, mTakePictureTime)
                    })
                    finish()
                }
            }
            else -> {
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sends the camera library's log output at info level and above through LogBridge.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_INFO)
        CameraLogger.registerLogger(LogBridge)
        mBinding = ActivityCamera2Binding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        // getBooleanExtra already defaults to true; the elvis operator only covers a null intent.
        mSupportWebp = intent?.getBooleanExtra(KEY_IS_SUPPORT_WEBP, true)
                ?: true
        mBinding.ivCameraClose.setImageDrawable(AlphaStateDrawable(R.drawable.ic_camera_close))
        mBinding.ivCameraChange.setImageDrawable(AlphaStateDrawable(R.drawable.ic_camera_change))
        mBinding.ivPreBack.setImageDrawable(AlphaStateDrawable(R.drawable.ic_camera_preview_back))
        mBinding.ivPreSure.setImageDrawable(AlphaStateDrawable(R.drawable.ic_camera_preview_sure))
        mBinding.flowCamera.setBindToLifecycle(this)
        mBinding.flowCamera.setFlowCameraListener(flowListener)
        mBinding.flowCamera.setPlaySounds(false)
        // From here on frameListener receives preview frames; onDestroy removes it.
        mBinding.flowCamera.cameraView.addFrameProcessor(frameListener)
        mBinding.statusBtn.setOnStatusClickListener(statusListener)
        mBinding.ivCameraChange.setOnClickListener(this)
        mBinding.ivCameraClose.setOnClickListener(this)
        mBinding.ivPreBack.setOnClickListener(this)
        mBinding.ivPreSure.setOnClickListener(this)
        if (mSupportWebp.not()) {
            mBinding.tvLongClickTip.visibility = View.GONE
        }
        // Clears files left over from earlier sessions; listFiles returns null if the directory is
        // missing, and then nothing is deleted.
        val directory = File(CAMERA_TEMP_PATH)
        val files = directory.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                file.delete()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The frame processor is removed before the camera view is destroyed, so no frame reaches
        // the listener during teardown; the shared FramePool is released last.
        mBinding.flowCamera.cameraView.removeFrameProcessor(frameListener)
        mBinding.flowCamera.cameraView.destroy()
        FramePool.getInstance().destroy()
    }
}
