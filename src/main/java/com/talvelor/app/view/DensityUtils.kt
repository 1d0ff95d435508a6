package com.talvelor.app.view

import android.content.res.Resources
import kotlin.math.roundToInt

object DensityUtils {

    /**
     * Density-independent pixels to pixels on this device, rounded.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    fun dp(dp: Int): Int = dpToPx(dp)
}

/**
 * This many density-independent pixels, in pixels.
 */
val Int.dp: Int
    get() = DensityUtils.dpToPx(this)
