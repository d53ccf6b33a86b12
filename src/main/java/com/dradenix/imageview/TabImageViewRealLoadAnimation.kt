/*
 * Parses a raw Lottie resource on a background dispatcher and caches it under rawRes_<id>. It then
 * applies the composition on the main thread.
 */
package com.dradenix.imageview

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * load lottie file
 */
private suspend fun TabImageView.realLoadAnimation(animResId: Int, forceSet: Boolean) = withContext(Dispatchers.Default) {
    val composition: LottieComposition? = LottieCompositionFactory.fromRawResSync(context, animResId).value
    if (composition != null) {
        TabImageView.animationCache.put("rawRes_$animResId", composition)
    } else {
        return@withContext
    }
    withContext(Dispatchers.Main) {
        // Applies only when forced or when a Lottie drawable is showing, so another image set
        // meanwhile stays.
        if (forceSet || drawable is LottieDrawable) {
            setComposition(composition)
            syncAnimationState()
        }
    }
}
