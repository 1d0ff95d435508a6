/*
 * Feed contents plus the next-batch load state; initial loading means there are no items yet while
 * a load runs.
 */
package com.talvelor.app.ui.feed

import com.talvelor.app.data.Meme

data class FeedState(
    val items: List<Meme> = emptyList(),
    val nextDoseLoading: LoadState = LoadState.IDLE,
) {
    val isInitialLoading get() = items.isEmpty() && nextDoseLoading == LoadState.LOADING
}
