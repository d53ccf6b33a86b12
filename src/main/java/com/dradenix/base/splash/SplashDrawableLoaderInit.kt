/*
 * Builds the splash screen drawable. Pre-O devices, low-performance devices, and models that are
 * in a list or start with one of two name prefixes take the static path. All other devices get a
 * layered drawable: a background colour, a looping Lottie animation loaded synchronously from
 * assets, and two logo bitmaps at the bottom. That drawable is wrapped in a DrawableCallbackView
 * kept in OverlayViewHolder, which also receives the animation's redraw callbacks, and playback
 * starts on the main thread.
 */
package com.dradenix.base.splash

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import com.dradenix.base.R
import app.log.LogReporter
import com.dradenix.tool.DeviceTool
import app.lifecycle.view.DrawableCallbackView
import app.lifecycle.view.OverlayViewHolder
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun loadSplashDrawable(context: Context) {
    // Pre-O and low-performance devices give true at once; otherwise the result is whether the
    // model counts as a foldable phone below.
    val staticSplash = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || DeviceTool.isLowPerformanceDevice()) true else {
        val model = Build.MODEL
        var isFoldablePhone = false
        if (!DeviceTool.validModels.contains(model)) {
            if (!TextUtils.isEmpty(model)) {
                if (model.startsWith("SM-F9") || model.startsWith("SM-W202")) {
                    isFoldablePhone = true
                }
            }
        } else {
            isFoldablePhone = true
        }
        isFoldablePhone
    }
    if (staticSplash) {
        context.getDrawable(R.drawable.splash_layers)!!
    } else {
        val resources = context.resources
        val time = System.currentTimeMillis()
        val bg = ColorDrawable(Color.parseColor("#f0fbff"))
        //加载lottie 动画
        val lottieDrawable = LottieDrawable()
        lottieDrawable.setImagesAssetsFolder("splash_normal/images")
        val lottieResult = LottieCompositionFactory.fromAssetSync(context, "splash_normal/data.json", "asset_splash_normal/data.json")
        lottieDrawable.setComposition(lottieResult.value)
        lottieDrawable.repeatCount = ValueAnimator.INFINITE
        //lottie底部图片缩放比例
        val fixedBottom = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.splash_moji_bg))
        // Scales the animation so its width matches the bottom image's width, e.g. 1080 / 540 =
        // 2.0; that bitmap is only measured here and is never added as a layer.
        lottieDrawable.scale = fixedBottom.intrinsicWidth / lottieDrawable.intrinsicWidth.toFloat()
        //底部图片offset
        val bottomOffset = resources.getDimensionPixelOffset(R.dimen.splash_bg_top)
        //logo图片底部margin
        val logoBottomMargin = resources.getDimensionPixelOffset(R.dimen.splash_logo_bottom)
        //first publish Logo底部margin
        val firstPublishBottomMargin = resources.getDimensionPixelOffset(R.dimen.first_publish_logo_bottom)
        val firstPublishBitmap = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.first_publish_logo))
        val splashLogoDrawable = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.splash_logo))
        // This layer order sets the indices used below: 0 background, 1 animation, 2 first-publish
        // logo, 3 splash logo.
        val layerDrawable = LayerDrawable(arrayOf(bg, lottieDrawable, firstPublishBitmap, splashLogoDrawable))
        OverlayViewHolder.view = DrawableCallbackView(context, layerDrawable)
        // The view is created first so the animation's invalidations reach a host that redraws it.
        lottieDrawable.callback = OverlayViewHolder.view
        // The animation fits between the top offset and the logo margin, and the first-publish
        // logo is raised by its own bottom margin.
        layerDrawable.setLayerInset(1, 0, bottomOffset, 0, logoBottomMargin)
        layerDrawable.setLayerInset(2, 0, 0, 0, firstPublishBottomMargin)
        GlobalScope.launch(Dispatchers.Main) {
            lottieDrawable.playAnimation()
        }
        // setLayerGravity needs API 23, so on older devices the layers keep their default
        // placement within the insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerGravity(0, Gravity.TOP)
            layerDrawable.setLayerGravity(1, Gravity.CENTER)
            layerDrawable.setLayerGravity(2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            layerDrawable.setLayerGravity(3, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        }
        LogReporter.debug("SplashDrawableLoader", "load resource ${System.currentTimeMillis() - time} ms")
    }
}
