/*
 * Epoxy model for one meme in the horizontal feed. bind gives the MemeHolder its meme and
 * callbacks, adds the holder as an observer of the callbacks' lifecycle, and loads its image.
 * unbind removes that observer and recycles the holder, so each bind is paired with one removal.
 * Visibility changes are passed to holder methods. States 2 and 4 also send a ViewedEvent and save
 * the meme id in preferences as the last viewed one.
 */
package com.talvelor.app.ui.feed.horizontal

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.talvelor.app.data.Meme
import java.lang.ref.WeakReference
import timber.log.Timber

@EpoxyModelClass
abstract class MemeModel : EpoxyModelWithHolder<MemeHolder>() {

    @EpoxyAttribute(hash = false)
    lateinit var meme: Meme

    @EpoxyAttribute(hash = false)
    @set:JvmName("setCallbacksAttribute")
    lateinit var callbacks: FeedCallbacks

    override fun bind(holder: MemeHolder) {
        holder.meme = meme
        holder.callbacks = callbacks
        callbacks.lifecycle.addObserver(holder)
        holder.bindImage()
    }

    override fun onFailedToRecycleView(holder: MemeHolder): Boolean {
        Timber.e("onFailedToRecycleView")
        // Returning true lets RecyclerView recycle the view even after the failure.
        return true
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: MemeHolder) {
        super.onVisibilityStateChanged(visibilityState, holder)
        when (visibilityState) {
            0 -> {
                holder.onResumed()
            }
            2, 4 -> {
                holder.onShown()
                // The non-null assertion throws if the holder still has no state after onShown.
                val viewState = holder.state!!
                callbacks.onFeedEvent(FeedEvent.ViewedEvent(meme, viewState, WeakReference(holder)))
                callbacks.preferences.memesGalleryPreferencesFile.edit()
                    .putString("LAST_VIEWED_MEME_ID_PREFERENCE_KEY", meme.id)
                    .apply()
            }
            1 -> {
                holder.onHidden()
            }
            3 -> {
                holder.onScroll()
            }
        }
    }

    override fun unbind(holder: MemeHolder) {
        callbacks.lifecycle.removeObserver(holder)
        holder.recycle()
    }
}
