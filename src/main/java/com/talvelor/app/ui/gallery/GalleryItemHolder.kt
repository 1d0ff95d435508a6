/*
 * Binds a gallery item's views and switches between the image card and the state view by
 * visibility. It also gives Epoxy's preloader the image view to preload into.
 */
package com.talvelor.app.ui.gallery

import android.view.View
import android.widget.FrameLayout
import com.airbnb.epoxy.preload.Preloadable
import com.kek_feed.app.R
import com.talvelor.app.ui.view.MemeAutoAspectRatioImageView
import com.talvelor.app.util.ViewBindingHolder

class GalleryItemHolder : ViewBindingHolder(), Preloadable {
    val memeImageView: MemeAutoAspectRatioImageView by viewById(R.id.imageView)
    val memeImageViewCard: View by viewById(R.id.imageViewCard)
    val stateView: FrameLayout by viewById(R.id.stateView)
    /**
     * Built once on first use, so every call to viewsToPreload returns the same list.
     */
    private val imageViewsLazy by lazy {
        listOf(memeImageView)
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view in the layout, so the two views swap
     * without removing either from layout.
     */
    fun showMemeImage() {
        memeImageViewCard.visibility = View.VISIBLE
        stateView.visibility = View.INVISIBLE
    }

    fun showStateView() {
        memeImageViewCard.visibility = View.INVISIBLE
        stateView.visibility = View.VISIBLE
    }

    override val viewsToPreload: List<MemeAutoAspectRatioImageView>
        get() = imageViewsLazy
}
