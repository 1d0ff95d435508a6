/*
 * Builds the feed list from a FeedState: one meme row per item, an MREC ad row after every
 * adsInterval-th meme, and a trailing loading row while the next batch is loading or has failed.
 */
package com.talvelor.app.ui.feed

import android.widget.FrameLayout
import com.airbnb.epoxy.TypedEpoxyController
import com.talvelor.app.data.Meme

class FeedController(private val adsInterval: Int, private val mrecView: Lazy<FrameLayout>, private val callbacks: FeedCallbacks) : TypedEpoxyController<FeedState>() {

    private val adsList = mutableSetOf<Meme>()

    override fun buildModels(state: FeedState) {

        for ((index, meme) in state.items.withIndex()) {
            add(MemeModel2().apply {
                id(meme.id)
                data(meme)
                callbacks(this@FeedController.callbacks)
            })

            val adId = "AD_MEME_ID_${meme.id}"
            // An ad item follows every adsInterval-th meme; ad items are reused across rebuilds
            if (index > 0 && ((index + 1) % adsInterval == 0)) {
                val ad = adsList.find { it.id == adId}
                    ?: Meme.create(adId, likes = (18000..25000).random()).also {
                        adsList.add(it)
                    }
                add(AppodealMrecModel().apply {
                    id(adId)
                    data(ad)
                    mrecView(this@FeedController.mrecView)
                })

            }
        }

        if (state.nextDoseLoading != LoadState.IDLE) {
            add(DoseLoadingModel().apply {
                id(Meme.NEXT_DOSE_LOADING_MEME_ID)
                loadingState(state.nextDoseLoading)
                callbacks(this@FeedController.callbacks)
            })
        }
    }

}
