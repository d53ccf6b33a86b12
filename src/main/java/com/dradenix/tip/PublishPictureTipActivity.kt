/*
 * Shows a full-screen guide picture and closes on a tap in the click area, reporting RESULT_OK to
 * the caller. The intent extra chooses the left or right picture, and closing uses the
 * empty_instead animation for both transitions.
 */
package com.dradenix.tip

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import com.dradenix.base.MJActivity
import com.dradenix.camera.R
import app.core.camera.databinding.ActivityPublishPictureTipBinding

class PublishPictureTipActivity : MJActivity() {
    lateinit var mBinding: ActivityPublishPictureTipBinding

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityPublishPictureTipBinding.inflate(
            LayoutInflater.from(
                this
            )
        )
        setContentView(mBinding.root)
        // A missing extra gives TYPE_LEFT; any value other than TYPE_LEFT, not only TYPE_RIGHT,
        // shows the right picture.
        val type = intent.getIntExtra(BUNDLE_KEY_TYPE, TYPE_LEFT)
        mBinding.ivPicture.setImageResource(
            if (type == TYPE_LEFT)
                R.drawable.ic_publish_picture_tip_left
            else
                R.drawable.ic_publish_picture_tip_right
        )
        mBinding.clickArea.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        //此界面用来显示引导图片
        const val TYPE_LEFT = 0
        const val TYPE_RIGHT = 1

        /**
         * Request code for starting this screen for a result.
         */
        const val REQUEST_CODE_FOR_TIP = 10003
        const val BUNDLE_KEY_TYPE = "bundle_key_type"
    }


}
