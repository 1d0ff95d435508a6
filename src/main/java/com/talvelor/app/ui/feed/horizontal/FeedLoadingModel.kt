/*
 * Epoxy model for the loading or error row of the horizontal feed. bind shows either the loading
 * view or the error text, depending on state. On some visibility changes it also reports a loading
 * or error view state for doseData through callbacks. All three attributes are lateinit, so they
 * must be set before bind or a visibility callback runs, or access throws.
 */
package com.talvelor.app.ui.feed.horizontal

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.talvelor.app.data.Meme
import com.talvelor.app.ui.feed.LoadState
import com.talvelor.app.ui.feed.ViewState

/**
 * Only state is hashed, so a change to it triggers a rebind; changing doseData or callbacks
 * alone does not.
 */
@EpoxyModelClass
abstract class FeedLoadingModel : EpoxyModelWithHolder<LoadingErrorViewHolder>() {

    @EpoxyAttribute
    @set:JvmName("setStateAttribute")
    lateinit var state: LoadState

    @EpoxyAttribute(hash = false)
    @set:JvmName("setDoseDataAttribute")
    lateinit var doseData: Meme

    @EpoxyAttribute(hash = false)
    @set:JvmName("setCallbacksAttribute")
    lateinit var callbacks: FeedCallbacks

    override fun bind(holder: LoadingErrorViewHolder) {
        // ERROR hides the loading view and shows the error text, and every other LoadState does
        // the reverse, so exactly one of the two is visible.
        holder.loadingView.visibility = if (state == LoadState.ERROR) View.GONE else View.VISIBLE
        holder.errorTextView.visibility = if (state == LoadState.ERROR) View.VISIBLE else View.GONE
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: LoadingErrorViewHolder) {
        super.onVisibilityStateChanged(visibilityState, holder)
        // Epoxy visibility states 2 and 4 report the state to the callbacks
        if (visibilityState == 2 || visibilityState == 4) {
            // Only LoadState.ERROR maps to ViewState.ERROR, and any other load state is reported
            // as LOADING.
            val viewState = if (state == LoadState.ERROR) ViewState.ERROR else ViewState.LOADING
            callbacks.onFeedEvent(FeedEvent.StateChangeEvent(doseData, viewState))
        }
    }
}
