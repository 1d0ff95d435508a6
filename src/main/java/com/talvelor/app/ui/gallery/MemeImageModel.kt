/*
 * Epoxy model for one gallery grid cell that shows a meme bitmap loaded by Glide. bind first gives
 * the holder transition names keyed by the meme id and sets the click listener. It then picks a
 * source size for memeImageView and starts the load. The request listener only switches the holder
 * from its state view to the image on success, or logs the failure.
 */
package com.talvelor.app.ui.gallery

import android.graphics.Bitmap
import android.view.View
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
import com.talvelor.app.view.applyMemeOptionsGalleryFeed
import timber.log.Timber

@EpoxyModelClass(layout = R.layout.item_gallery_meme_common)
abstract class MemeImageModel : EpoxyModelWithHolder<GalleryItemHolder>() {


    /**
     * Hashed by Epoxy, so a changed meme makes the model differ and the cell is rebound.
     */
    @EpoxyAttribute
    lateinit var meme: Meme

    /**
     * Left out of the model's hash, so a new listener instance on its own does not count as a
     * change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null


    /**
     * Shows the state view first; it is replaced only from onResourceReady, so a failed load
     * leaves it on screen.
     */
    private fun loadImage(holder: GalleryItemHolder) {
        holder.showStateView()

        Glide.with(holder.view).asBitmap().applyMemeOptionsGalleryFeed(meme)
            .load(meme.imageSrc)

            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    holder.showMemeImage()
                    // Returning false lets Glide go on and set the bitmap into memeImageView
                    // itself.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Timber.e(e, "Failed to load image for $meme")
                    return false
                }
            })


            .into(holder.memeImageView)
    }

    override fun bind(holder: GalleryItemHolder) {
        // These names use the same formats as MemeLoadingModel, so the grid cell and the
        // fullscreen item share names for the same meme id.
        ViewCompat.setTransitionName(holder.memeImageView, "memeImageView${meme.id}")
        ViewCompat.setTransitionName(holder.memeImageViewCard, "memeImageViewCard${meme.id}")
        ViewCompat.setTransitionName(holder.stateView, "stateView${meme.id}")

        holder.view.setOnClickListener(clickListener)

        // The size tried first is width/height, and only when both are positive.
        if (meme.width > 0 && meme.height > 0) {
            holder.memeImageView.setSourceSize(meme.width, meme.height)
            loadImage(holder)
            return
        }

        // Fall back to the secondary dimensions, or to a square default size
        if (meme.widthLocal > 0) {
            // Example: width 0, widthLocal 600, heightLocal 0 gives 400 x 400; widthLocal 600 with
            // heightLocal 800 gives 600 x 800.
            if (meme.heightLocal > 0) {
                holder.memeImageView.setSourceSize(meme.widthLocal, meme.heightLocal)
            } else {
                holder.memeImageView.setSourceSize(400, 400)
            }

        } else {
            holder.memeImageView.setSourceSize(400, 400)
        }

        loadImage(holder)
    }
}
