/*
 * Contract that feed rows call into: like, dislike and their undo, saving with success or error
 * callbacks, watching an ad, retrying, and reading blocked state, lifecycle, preferences and
 * analytics.
 */
package com.talvelor.app.ui.feed

import androidx.lifecycle.Lifecycle
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.Meme
import com.talvelor.app.data.auth.AppPreferences

interface FeedCallbacks {
    fun likeMeme(meme: Meme)
    fun unlikeMeme(meme: Meme)
    fun undislikeMeme(meme: Meme)
    fun saveMeme(meme: Meme, onSuccess: () -> Unit, onError: (Throwable, String?) -> Unit)
    fun watchAd(meme: Meme, onFinish: () -> Unit)
    fun dislikeMeme(meme: Meme)
    fun onRetry()
    val isBlocked: Boolean
    val lifecycle: Lifecycle
    val preferences: AppPreferences
    val analytics: AnalyticsLogger
}
