package com.talvelor.app.ui.feed

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.talvelor.app.data.Meme
import timber.log.Timber

abstract class MemeModel : EpoxyModelWithHolder<MemeHolder>() {
    @EpoxyAttribute
    lateinit var meme: Meme

    @EpoxyAttribute
    lateinit var callbacks: FeedCallbacks

    override fun bind(holder: MemeHolder) {
        holder.meme = meme
        holder.callbacks = callbacks

        // Observe the MemeHolder for lifecycle events
        callbacks.lifecycle.addObserver(holder)

        holder.memeImageView.setSourceSize(meme.width, meme.height)
        holder.loadImage()
    }

    override fun onFailedToRecycleView(holder: MemeHolder): Boolean {
        Timber.e("onFailedToRecycleView")
        // Returning true lets RecyclerView recycle the view anyway.
        return true
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: MemeHolder) {
        super.onVisibilityStateChanged(visibilityState, holder)

        // States 2 and 4 share one branch, so the last-viewed id may be written more than once per
        // appearance; other states are ignored.
        when (visibilityState) {
            0 -> holder.onVisible()
            1 -> holder.onHidden()
            2, 4 -> {
                holder.onShown()

                // Remember this meme as the last viewed one
                val editor = callbacks.preferences.memesGalleryPreferencesFile.edit()
                // Key must match getLastViewedMemeId in TalveLorViewModel; apply() writes
                // asynchronously.
                editor.putString("LAST_VIEWED_MEME_ID_PREFERENCE_KEY", meme.id).apply()
            }
            3 -> holder.onUnfocused()
        }
    }

    override fun unbind(holder: MemeHolder) {
        // Pairs with addObserver in bind so a recycled holder stops getting lifecycle events.
        callbacks.lifecycle.removeObserver(holder)
        holder.unbind()
    }
}
