/*
 * Epoxy model for an ad row built around a lazily created MREC FrameLayout that other rows may
 * share. Binding moves that view into the holder's container, then asks Appodeal to show an MREC
 * ad.
 */
package com.talvelor.app.ui.feed

import android.app.Activity
import android.widget.FrameLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.appodeal.ads.Appodeal
import com.kek_feed.app.R
import com.talvelor.app.data.Meme

@EpoxyModelClass(layout = R.layout.item_ad)
abstract class AdMemeModel : EpoxyModelWithHolder<AdViewHolder>() {

    @EpoxyAttribute
    lateinit var mrecView: Lazy<FrameLayout>

    @EpoxyAttribute
    lateinit var adData: Meme

    override fun bind(holder: AdViewHolder) {
        // The shared MREC view can only have one parent, so move it into this holder
        if (mrecView.value.parent != holder.adsContainer) {
            (mrecView.value.parent as FrameLayout?)?.removeView(mrecView.value)
            holder.adsContainer.addView(mrecView.value)
        }

        // The cast needs the MREC view to have been built with an Activity context.
        Appodeal.show(mrecView.value.context as Activity, Appodeal.MREC, "INTER_VERTICAL_v3.4")
    }
}
