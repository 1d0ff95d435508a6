/*
 * Sizes and configures Glide image requests for memes and pictures in feed and gallery layouts.
 * Each screen-specific helper reads the device display size and scales the image so that its
 * width, or both of its sides, fit the space left after padding. It then passes the scaled size
 * and a corner radius to applyMemeOptions, which applies the shared rounding, size override, disk
 * cache mode and cache signature.
 */
package com.talvelor.app.view

import android.content.res.Resources
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.talvelor.app.data.Meme
import com.talvelor.app.view.DensityUtils.dp
import kotlin.math.ceil
import kotlin.math.min

/**
 * The signature mixes imageSrc into the cache key, and RESOURCE caches the transformed result, so
 * each source gets its own cached rounded image at this size.
 */
fun <T> RequestBuilder<T>.applyMemeOptions(
    imageSrc: Any,
    radiusRounding: Int,
    width: Int,
    height: Int
): RequestBuilder<T> = this.apply(
    RequestOptions.bitmapTransform(RoundedCorners(radiusRounding))
        .override(width, height)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .signature(ObjectKey(imageSrc))
)

/**
 * Scales to the width left after padding and keeps the aspect ratio. For example, a 1080 px screen
 * with 102 px padding and a 500x333 meme gives a multiplier of 1.956, or about 978x652 px.
 */
fun <T> RequestBuilder<T>.applyMemeOptionsFeed(meme: Meme): RequestBuilder<T> {
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
    val padding = dp(34)
    val multiplier = (screenWidth - padding) / meme.width
    val calculateWidth = ceil(meme.width * multiplier).toInt()
    val calculateHeight = ceil(meme.height * multiplier).toInt()
    return applyMemeOptions(meme.imageSrc, dp(16), calculateWidth, calculateHeight)
}

/**
 * Takes the smaller of the width and height scale factors, so a tall meme is bound by the height
 * left after padding and a wide one by the width left.
 */
fun <T> RequestBuilder<T>.applyMemeOptionsFeedHorizontal(meme: Meme): RequestBuilder<T> {
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
    val screenHeight = Resources.getSystem().displayMetrics.heightPixels.toFloat()
    val paddingW = dp(18)
    val paddingH = dp(146)
    val multiplier = min(
        (screenWidth - paddingW) / meme.width,
        (screenHeight - paddingH) / meme.height
    )
    val calculateWidth = ceil(meme.width * multiplier).toInt()
    val calculateHeight = ceil(meme.height * multiplier).toInt()
    return applyMemeOptions(meme.imageSrc, dp(16), calculateWidth, calculateHeight)
}

fun <T> RequestBuilder<T>.applyMemeOptionsGalleryFeed(meme: Meme): RequestBuilder<T> {
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    // Example: a remaining width of 1021 px gives 510 px columns, so a meme 255 px wide is
    // doubled.
    val padding = dp(20)
    // Two columns; the column width is an integer division
    val multiplier = ((screenWidth - padding) / 2).toFloat() / meme.width
    val calculateWidth = ceil(meme.width * multiplier).toInt()
    val calculateHeight = ceil(meme.height * multiplier).toInt()
    return applyMemeOptions(meme.imageSrc, dp(8), calculateWidth, calculateHeight)
}

fun <T> RequestBuilder<T>.applyMemeOptionsGalleryFullscreen(meme: Meme): RequestBuilder<T> {
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
    val screenHeight = Resources.getSystem().displayMetrics.heightPixels.toFloat()
    val paddingW = dp(18)
    val paddingH = dp(90)
    val multiplier = min(
        (screenWidth - paddingW) / meme.width,
        (screenHeight - paddingH) / meme.height
    )
    val calculateWidth = ceil(meme.width * multiplier).toInt()
    val calculateHeight = ceil(meme.height * multiplier).toInt()
    return applyMemeOptions(meme.imageSrc, dp(16), calculateWidth, calculateHeight)
}

fun <T> RequestBuilder<T>.applyPictureRoundedOptions(path: String, width: Int, height: Int): RequestBuilder<T> {
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
    val padding = dp(34)
    val multiplier = (screenWidth - padding) / width
    val calculateWidth = ceil(width * multiplier).toInt()
    val calculateHeight = ceil(height * multiplier).toInt()
    return applyMemeOptions(path, dp(16), calculateWidth, calculateHeight)
}
