/*
 * Builds the horizontal feed rows from a FeedState: one meme model per item, an ad row after every
 * adsInterval-th item, and a trailing loading row while the next batch is not idle. Ad placeholder
 * memes are kept in adsList across builds, so an ad slot keeps the same data, including its random
 * likes. Every ad row gets the same lazy banner view and callbacks.
 */
package com.talvelor.app.ui.feed.horizontal

import android.widget.FrameLayout
import com.airbnb.epoxy.TypedEpoxyController
import com.talvelor.app.data.Meme
import com.talvelor.app.ui.feed.FeedState
import com.talvelor.app.ui.feed.LoadState

class FeedController(private val adsInterval: Int,
                     private val mrecView: Lazy<FrameLayout>,
                     private val callbacks: FeedCallbacks
) : TypedEpoxyController<FeedState>() {

    /**
     * Entries are only added, and lookup is a linear scan by id.
     */
    private val adsList: MutableSet<Meme> = mutableSetOf()

    override fun buildModels(state: FeedState) {
        state.items.forEachIndexed { index, item ->
            val pos = index + 1
            MemeModel2().apply {
                id(item.id)
                setMemeData(item)
                setCallbacks(this@FeedController.callbacks)
            }.addTo(this)
            // With adsInterval 3, indices 2, 5 and 8 (pos 3, 6, 9) get an ad after them; index 0
            // is excluded, which only matters when adsInterval is 1, and an adsInterval of 0 makes
            // the modulo throw.
            if (index > 0 && pos % adsInterval == 0) {
                // The ad id comes from the preceding meme's id, so the ad keeps its identity when
                // items shift position.
                val adsId = "AD_MEME_ID_${item.id}"
                // Reuse the ad placeholder created for this slot in an earlier build
                val adsData = adsList.firstOrNull() { it.id == adsId } ?: Meme.create(
                    id = adsId,
                    likes = (18000..25000).random()
                ).also {
                    adsList.add(it)
                }
                AppodealMrecModel()
                    .setStringId(adsId)
                    .updateAdData(adsData)
                    .updateMrecView(mrecView)
                    .updateCallbacks(callbacks)
                    .addTo(this)
            }
        }
        if (state.nextDoseLoading != LoadState.IDLE) {
            DoseLoadingModel()
                .setStringId(Meme.NEXT_DOSE_LOADING_MEME_ID)
                .updateDoseData(
                    Meme.create(
                        id = Meme.NEXT_DOSE_LOADING_MEME_ID
                    )
                )
                .updateState(state.nextDoseLoading)
                .updateCallbacks(callbacks)
                .addTo(this)
        }
    }
}
