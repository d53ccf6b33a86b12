/*
 * Shows a user's avatar large and, when the viewer is that user, lets them pick, crop and upload a
 * new one. start() passes the avatar URL and an id through the intent. onCreate shows a
 * placeholder, loads the URL with Glide, and shows the change button only if the id matches the
 * current account. Tapping that button opens the photo picker. The picker's result comes back to
 * onActivityResult, which shows the cropped image, opens a loading dialog and calls uploadFace.
 * The faceUrl observer set up in onCreate then closes that dialog.
 */
package com.dradenix.usercenter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider

import app.util.EventPoster
import app.util.ToastUtils
import app.dialog.type.LoadingDialog
import app.eventlog.EventTask
import app.usercenter.ui.AvatarImageTarget
import app.base.usercenter.databinding.ActivityLookBigAvatarBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity
import com.dradenix.camera.PhotoFragmentActivity
import com.dradenix.camera.model.CropOptions
import com.dradenix.camera.model.GalleryOptions
import com.dradenix.camera.model.Image
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import com.dradenix.tool.toast.MJTipView
import com.dradenix.usercenter.viewmodule.UserInfoViewModel

import java.io.File

class LookBigAvatarActivity : MJActivity() {
    lateinit var binding: ActivityLookBigAvatarBinding
    /**
     * Created on first use, so the upload call and the faceUrl observer share one view model.
     */
    private val viewModel: UserInfoViewModel by lazy { ViewModelProvider(this)[UserInfoViewModel::class.java] }

    /**
     * 上传头像弹框
     */
    private var loadingDialog: Dialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles results from the picker opened by the change button. Other request codes
        // are ignored.
        if (requestCode == OPEN_PHOTOACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // A null list, an empty path or a decode failure falls to the catch below.
                        // The catch shows the no-local-picture toast instead of crashing.
                        val list = data.getParcelableArrayListExtra<Image>("result_extra_data")!!
                        if (list.size > 0) {
                            // Only the first image is used, because the picker was opened for
                            // single selection.
                            val image: Image = list[0]
                            val file = File(image.cropUri.path)
                            // The crop is shown before the upload finishes. If the file can't be
                            // decoded, decodeFile returns null and the view is cleared.
                            binding.bigAvatar.setImageBitmap(BitmapFactory.decodeFile(image.cropUri.path))
                            if (loadingDialog == null) {
                                val builder: LoadingDialog.LoadingParams = LoadingDialog.LoadingParams(this)
                                builder.loadingMessage = builder.context.getString(R.string.progress_upload_head)
                                // Back presses and outside taps can't close it, so it stays open
                                // until the faceUrl observer dismisses it.
                                builder.cancelable = false
                                builder.canceledOnTouchOutside = false
                                loadingDialog = builder.build()
                            }
                            loadingDialog!!.show()
                            viewModel.uploadFace(file)
                        }
                    } catch (e: Exception) {
                        ToastUtils.showResourceToast(R.string.no_local_pic_back)
                    }
                }
            } else { //此方法中 data 参数可能为空，需要先判断 data 是否为空，否则会出现空指针异常
                if (data != null) {
                    // A missing code reads as -1. Only code 2 produces a toast, so a cancel or any
                    // other error passes silently.
                    val code = data.getIntExtra("error_code", -1)
                    if (code == 2) {
                        ToastUtils.showResourceToast(R.string.un_support_format)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLookBigAvatarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.setBackIconResource(R.drawable.icon_title_white_back)
        val avatarUrl = intent?.getStringExtra(AVATAR_URL)
        val snsId = intent?.getStringExtra(SNS_ID)
        //如果是本人
        if (AccountProvider.instance.getSnsId() == snsId) {
            binding.tvChangeAvatar.visibility = View.VISIBLE
        } else {
            binding.tvChangeAvatar.visibility = View.GONE
        }
        // A sex value of 2 picks the girl placeholder and any other value picks the boy one. The
        // placeholder is what remains when avatarUrl is null or empty.
        val normalAvatar: Int =
            if (AccountProvider.instance.getSex() == 2) R.drawable.bg_head_girl_big else R.drawable.bg_head_boy_big
        binding.bigAvatar.setImageResource(normalAvatar)
        if (!TextUtils.isEmpty(avatarUrl)) {
            val mRequestOptions: RequestOptions
            // 5242880 is 5 * 1024 * 1024. Above it the image decodes as ARGB_8888. At or below it
            // the image decodes as RGB_565, which takes two bytes per pixel instead of four.
            if (DeviceTool.getTotalMemory() > 5242880L) {
                mRequestOptions = RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888)
            } else {
                mRequestOptions = RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
            }
            Glide.with(this)
                    .asBitmap()
                    .load(avatarUrl).apply(mRequestOptions)
                    .into(AvatarImageTarget(this))
        }
        binding.tvChangeAvatar.setOnClickListener {
            // The click is logged before the network check, so it is recorded even when offline.
            EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_MYPROFILE_CHANGEPICTURE_CK, 1, null),
                    ThreadType.EVENT, ThreadPriority.NORMAL)
            if (DeviceTool.isNetworkAvailable()) {
                val builder: GalleryOptions = GalleryOptions.Builder()
                        .isSingle(true)
                        .useGallery(true)
                        .build()
                // Equal aspect values of 720 give a square crop.
                val option: CropOptions = CropOptions.Builder()
                        .setAspectX(720)
                        .setAspectY(720)
                        .setOutputX(0)
                        .setOutputY(0)
                        .build()
                // The picked image comes back to onActivityResult under
                // OPEN_PHOTOACTIVITY_REQUEST_CODE.
                PhotoFragmentActivity.takePhoto(this@LookBigAvatarActivity,
                        DeviceTool.getString(R.string.dialog_title_update_head),
                        builder, option, OPEN_PHOTOACTIVITY_REQUEST_CODE)
            } else {
                ToastUtils.showResourceToast(R.string.network_exception)
            }
        }
        // The dialog is dismissed for every value emitted, empty or not, so a failed upload still
        // closes it. Only a non-empty URL shows the success tip.
        viewModel.faceUrl.observe(this, {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            if (!TextUtils.isEmpty(it as String?)) {
                val message = getString(R.string.avatar_upload_success)
                val tipBuilder = MJTipView.Builder(this@LookBigAvatarActivity)
                tipBuilder.text = message
                tipBuilder.mode = MJTipView.TipMode.SUCCESS
                tipBuilder.show()
            }
        })
    }

    companion object {
        /**
         * onActivityResult checks against this value to recognise the picker's result.
         */
        const val OPEN_PHOTOACTIVITY_REQUEST_CODE = 3000
        /**
         * Intent extra keys that start writes and onCreate reads.
         */
        const val AVATAR_URL = "avatar_url"
        const val SNS_ID = "sns_id"

        /**
         * Either argument may be null. A null URL leaves the placeholder showing. A null id hides
         * the change button unless the account id is also null.
         */
        fun start(context: Context, avatarUrl: String?, snsId: String?) {
            context.startActivity(Intent(context, LookBigAvatarActivity::class.java)
                    .putExtra(AVATAR_URL, avatarUrl).putExtra(SNS_ID, snsId))
        }
    }
}
