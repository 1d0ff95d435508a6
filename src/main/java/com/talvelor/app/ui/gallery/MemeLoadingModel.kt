/*
 * Epoxy model for a fullscreen gallery item that loads a meme bitmap with Glide and drives the
 * holder through its loading, loaded and error states. bind sets transition names in the same
 * format as the grid cell and disables double tap. It then wires the retry button and starts the
 * load. Each load outcome, success or failure, ends by calling callback.onMemeClicked with the
 * model's id(), not meme.id.
 */
package com.talvelor.app.ui.gallery

import android.graphics.Bitmap
import androidx.core.view.ViewCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.kek_feed.app.R
import com.talvelor.app.data.Meme
import com.talvelor.app.view.applyMemeOptionsGalleryFullscreen
import timber.log.Timber

@EpoxyModelClass(layout = R.layout.item_gallery_meme_fullscreen)
abstract class MemeLoadingModel : EpoxyModelWithHolder<MemeViewHolder>() {

    @EpoxyAttribute
    lateinit var meme: Meme

    /**
     * Excluded from the hash; it must be set before bind, because both listener paths call it.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var callback: MemeActionCallback


    private fun loadImage(holder: MemeViewHolder) {
        // Entering the loading state on every call lets a retry reset the view after an error.
        holder.memeView.loading = true
        holder.showLoading()

        Glide.with(holder.view).asBitmap().applyMemeOptionsGalleryFullscreen(meme)
            .load(meme.imageSrc)

            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    holder.showLoaded()
                    // loading is reset only here; the failure path leaves it true.
                    holder.memeView.loading = false
                    // Reported even though there was no click, as soon as the image is shown.
                    callback.onMemeClicked(id())

                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Timber.e(e, "Failed to load image for $meme")
                    holder.showError()
                    // Also reported after a failure, so the callback runs once for each finished
                    // attempt.
                    callback.onMemeClicked(id())
                    return false
                }
            })


            .into(holder.memeImageView)
    }

    override fun bind(holder: MemeViewHolder) {
        ViewCompat.setTransitionName(holder.memeImageView, "memeImageView${meme.id}")
        ViewCompat.setTransitionName(holder.memeImageViewCard, "memeImageViewCard${meme.id}")
        ViewCompat.setTransitionName(holder.stateView, "stateView${meme.id}")

        holder.memeView.doubleTapEnabled = false

        // Retry repeats the whole loadImage cycle, including the loading state and a new Glide
        // request into the same view.
        holder.retryBtn.setOnClickListener {
            loadImage(holder)
        }
        loadImage(holder)
    }
}
