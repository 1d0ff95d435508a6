/*
 * Epoxy model for the loading row: the error state shows the error text and retry button, while
 * any other state shows the loading view and the disabled button row.
 */
package com.talvelor.app.ui.feed

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.kek_feed.app.R

@EpoxyModelClass(layout = R.layout.item_meme_pager_loading)
abstract class LoadingStateModel : EpoxyModelWithHolder<LoadingErrorHolder>() {

    @EpoxyAttribute
    lateinit var loadingState: LoadState

    @EpoxyAttribute
    lateinit var callbacks: FeedCallbacks

    override fun bind(holder: LoadingErrorHolder) {
        holder.callbacks = callbacks
        if (loadingState == LoadState.ERROR) {
            holder.loadingView.visibility = View.INVISIBLE
            holder.errorTextView.visibility = View.VISIBLE
            holder.retryBtn.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps each view's space, so the row does not change size
            // between states.
            holder.buttonsContainer.visibility = View.INVISIBLE
        } else {
            holder.loadingView.visibility = View.VISIBLE
            holder.errorTextView.visibility = View.INVISIBLE
            holder.buttonsContainer.visibility = View.VISIBLE
            holder.retryBtn.visibility = View.INVISIBLE
        }
    }

    override fun unbind(holder: LoadingErrorHolder) {
        // Clearing the reference keeps a recycled holder from calling into a host after it is
        // unbound.
        holder.callbacks = null
    }
}
