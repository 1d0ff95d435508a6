/*
 * Feed events carry a meme and its view state to FeedCallbacks.onFeedEvent, and each subclass
 * marks one kind of report.
 */
package com.talvelor.app.ui.feed.horizontal

import com.talvelor.app.data.Meme
import com.talvelor.app.ui.feed.ViewState
import java.lang.ref.WeakReference

sealed class FeedEvent(
    val meme: Meme,
    val state: ViewState
) {

    class ViewedEvent(
        meme: Meme,
        state: ViewState,
        val holder: WeakReference<MemeHolder>
    ) : FeedEvent(meme, state)

    class AdShownEvent(
        meme: Meme,
        state: ViewState
    ) : FeedEvent(meme, state)

    class StateChangeEvent(meme: Meme, state: ViewState) : FeedEvent(meme, state)
}
