/*
 * Gives feed item models what they need from their host: analytics, preferences, a lifecycle, a
 * like action and one sink for feed events.
 */
package com.talvelor.app.ui.feed.horizontal

import androidx.lifecycle.Lifecycle
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.Meme
import com.talvelor.app.data.auth.AppPreferences

interface FeedCallbacks  {

    val analytics: AnalyticsLogger
    val preferences: AppPreferences

    val lifecycle: Lifecycle

    fun likeMeme(meme: Meme)
    fun onFeedEvent(event: FeedEvent)
}
