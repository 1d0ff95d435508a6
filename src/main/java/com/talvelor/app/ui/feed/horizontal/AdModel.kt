/*
 * Epoxy row that shows an Appodeal MREC banner: bind moves the one lazily built FrameLayout into
 * this holder's container and asks Appodeal to show the MREC placement, and visibility changes
 * report the ad as shown through callbacks.
 */
package com.talvelor.app.ui.feed.horizontal

import android.app.Activity
import android.widget.FrameLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.VisibilityState
import com.appodeal.ads.Appodeal
import com.talvelor.app.data.Meme
import com.talvelor.app.ui.feed.ViewState

@EpoxyModelClass
abstract class AdModel : EpoxyModelWithHolder<AdViewHolder>() {

    @EpoxyAttribute
    @set:JvmName("setMrecViewAttribute")
    lateinit var mrecView: Lazy<FrameLayout>

    @EpoxyAttribute
    @set:JvmName("setAdDataAttribute")
    lateinit var adData: Meme

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @set:JvmName("setCallbacksAttribute")
    lateinit var callbacks: FeedCallbacks

    override fun bind(holder: AdViewHolder) {
        // A view can have only one parent, so it is detached from its previous container before
        // being added here; if it already sits in this container nothing moves.
        if (mrecView.value.parent != holder.adsContainer){
            (mrecView.value.parent as FrameLayout?)?.removeView(mrecView.value)
            holder.adsContainer.addView(mrecView.value)
        }
        // The view's context must be an Activity, or this cast throws.
        Appodeal.show(
            mrecView.value.context as Activity,
            Appodeal.MREC,
            "INTER_HORIZONTAL_v3.4"
        )
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: AdViewHolder) {
        super.onVisibilityStateChanged(visibilityState, holder)
        when(visibilityState){
            VisibilityState.FOCUSED_VISIBLE -> {
                callbacks.onFeedEvent(FeedEvent.AdShownEvent(adData, ViewState.CONTENT))
            }
            VisibilityState.FULL_IMPRESSION_VISIBLE -> {
                callbacks.onFeedEvent(FeedEvent.AdShownEvent(adData, ViewState.CONTENT))
            }
        }
    }
}
