/*
 * Shows one meme image in the horizontal feed and times how it is seen. bindImage starts a Glide
 * load and moves the holder through showLoading, then showContent or showError; a failed load
 * registers an ImageLoadListener with KekGlideManager, which is dropped on a later success or on
 * recycle. Two flags gate the timing: tracking (onShown until onHidden) governs visible time and
 * ViewedEvent posts, and active (onResumed until onScroll) governs span start times and whether a
 * pause reports. Each report clears the timers, and recycle clears the binding so the holder can
 * take another meme.
 */
package com.talvelor.app.ui.feed.horizontal

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.epoxy.preload.Preloadable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.kek_feed.app.R
import com.talvelor.app.data.Meme
import com.talvelor.app.analytics.AnalyticsLogger.FinishEvent
import com.talvelor.app.analytics.AnalyticsLogger.FinishState
import com.talvelor.app.ui.feed.ViewState
import com.talvelor.app.ui.view.MemeView
import com.talvelor.app.util.ImageLoadListener
import com.talvelor.app.util.KekGlideManager
import com.talvelor.app.util.ViewBindingHolder
import com.talvelor.app.view.applyMemeOptionsFeedHorizontal
import com.talvelor.app.view.getColorHexFromAttr
import com.talvelor.app.view.setHtmlText
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * Binds one meme in the horizontal feed. It tracks load and view timings, which reportEvent sends
 * to the analytics logger, and observes the host lifecycle so that a pause ends the current span.
 */
class MemeHolder : ViewBindingHolder(), Preloadable, LifecycleObserver {

    val memeView by bindView<MemeView>(R.id.memeView)
    val memeImageView by bindView<ImageView>(R.id.imageView)
    val stateView by bindView<FrameLayout>(R.id.stateView)
    val loadingView by bindView<ProgressBar>(R.id.loadingView)
    val errorTextView by bindView<TextView>(R.id.errorTextView)

    /**
     * Dereferenced with !! in reportEvent, in the show methods while tracking, on double tap and
     * in the Glide listeners, so it must be set before those run; recycle sets it back to null.
     */
    var callbacks: FeedCallbacks? = null
    var meme: Meme? = null
    /**
     * Null until the first show call and again after recycle; reportEvent maps null, like ERROR,
     * to STATE_FAIL.
     */
    var state: ViewState? = null
        private set
    private var loadTask: ImageLoadListener? = null
    /**
     * Nothing in this class increments it; it is only sent with each report and then zeroed.
     */
    var manualRetries: Int = 0
    /**
     * Timestamps are epoch millis with 0 meaning unset: stateStartMillis or contentStartMillis
     * plus lastEventMillis open an active span, contentStartMillis is also set when content
     * appears, visibleStartMillis opens the current visible stretch and totalVisibleMillis sums
     * the closed stretches.
     */
    private var stateStartMillis: Long = 0
    private var lastEventMillis: Long = 0
    private var contentStartMillis: Long = 0
    private var visibleStartMillis: Long = 0
    private var totalVisibleMillis: Long = 0
    private var tracking = false
    private var active = false

    /**
     * Set by each showLoading call; both Glide listeners measure load time from it.
     */
    private var loadStartMillis : Long = 0L



    private fun reportEvent(finishEvent: FinishEvent) {
        val m = meme ?: return;

        // With stateStartMillis 1000 and contentStartMillis 1800 the load time is 800; without
        // content it is the time spent so far in the non-content state, and 0 if no span was
        // opened.
        val loadMillis = if (contentStartMillis > 0 && stateStartMillis > 0) {
            contentStartMillis - stateStartMillis
        } else if (stateStartMillis > 0) {
            System.currentTimeMillis() - stateStartMillis
        } else {
            0L
        }

        // Zero when content never appeared during this span.
        val viewMillis = if (contentStartMillis > 0) System.currentTimeMillis() - contentStartMillis else 0L

        val watchMillis = System.currentTimeMillis() - lastEventMillis

        val finalState = when (state) {
            ViewState.LOADING -> FinishState.STATE_SPINNER
            ViewState.CONTENT -> FinishState.STATE_CONTENT
            else -> FinishState.STATE_FAIL
        }
        callbacks!!.analytics.logMemeView(m, loadMillis, viewMillis, totalVisibleMillis, watchMillis, finishEvent, finalState, manualRetries)

        // Each report covers one span; all timers, including manualRetries, start again from zero.
        resetTimers()
    }

    private fun resetTimers() {
        manualRetries = 0
        stateStartMillis = 0
        lastEventMillis = 0

        contentStartMillis = 0
        visibleStartMillis = 0
        totalVisibleMillis = 0
    }

    private fun showStateView() {
        stateView.visibility = View.VISIBLE
        memeView.visibility = View.INVISIBLE
    }

    private fun scheduleLoad(meme: Meme) {
        // At most one listener is registered; failures while one is pending add nothing.
        if (loadTask != null) return
        val task = object : ImageLoadListener(meme.imageSrc) {
            override fun load() {
                // Skipped when already loading, so the spinner timestamp and ViewedEvent are not
                // repeated.
                if (state != ViewState.LOADING) {
                    showLoading()
                }
            }
        }
        KekGlideManager.registerListener(task)
        loadTask = task
    }

    private fun markVisibleTime(time: Long) {
        // Only a tracked holder showing content opens a visible stretch; an argument of 0 means
        // now.
        if (!tracking) return
        val t = if (time != 0L) time else System.currentTimeMillis()
        if (state == ViewState.CONTENT) {
            visibleStartMillis = t
        }
    }

    private fun markResumeTime(time: Long) {
        // Only an active holder opens a span; content time and non-content time start different
        // timers, while lastEventMillis always moves.
        if (!active) return
        val t = if (time != 0L) time else System.currentTimeMillis()
        if (state == ViewState.CONTENT)
            contentStartMillis = t
        else
            stateStartMillis = t
        lastEventMillis = t
    }

    private fun cancelLoad() {
        loadTask?.let {
            KekGlideManager.unregisterListener(it);
            loadTask = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // The open visible stretch is added first so the report includes it; only an active holder
        // reports EVENT_EXIT.
        totalVisibleMillis += computeVisibleMillis()
        if (active)
            reportEvent(FinishEvent.EVENT_EXIT)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // One timestamp feeds both calls so the visible stretch and the span start at the same
        // instant.
        val now = System.currentTimeMillis()
        markVisibleTime(now)
        markResumeTime(now)
    }

    private fun computeVisibleMillis(): Long {
        return if (state == ViewState.CONTENT && visibleStartMillis > 0) {
            System.currentTimeMillis() - visibleStartMillis
        } else {
            0L
        }
    }

    fun onScroll() {
        // A meme swiped away loses focus before it is hidden, so its visible stretch ends here.
        if (tracking) onHidden()
        // Cleared before reporting, so a lifecycle pause afterwards does not report this meme a
        // second time.
        active = false
        reportEvent(FinishEvent.EVENT_SCROLL)
    }

    fun onHidden() {
        tracking = false
        // Only content time counts; time shown while loading or failed is dropped, and the stretch
        // start is cleared in every case.
        if (state == ViewState.CONTENT) {
            totalVisibleMillis += computeVisibleMillis()
        }
        visibleStartMillis = 0
    }

    fun onResumed() {
        active = true
        markResumeTime(0)
    }

    fun recycle() {
        // Once meme is null, a late Glide callback for the old meme fails the id check in
        // bindImage's listeners and changes nothing.
        cancelLoad()
        showStateView()
        memeView.resetScale()
        callbacks = null
        meme = null
        state = null
        resetTimers()
    }

    fun showContent() {
        state = ViewState.CONTENT
        stateView.visibility = View.GONE
        memeView.visibility = View.VISIBLE
        memeView.loading = false
        if (tracking)
            // The holder is passed as a WeakReference, so holding the event does not keep the
            // holder reachable.
            callbacks!!.onFeedEvent(FeedEvent.ViewedEvent(meme!!, state!!, WeakReference(this)));
        // Set even when inactive; markVisibleTime then opens a visible stretch if the holder is
        // tracked.
        contentStartMillis = System.currentTimeMillis()
        markVisibleTime(0)
    }

    fun showError() {
        state = ViewState.ERROR
        loadingView.visibility = View.INVISIBLE
        errorTextView.visibility = View.VISIBLE
        memeView.loading = true
        if (tracking)
            callbacks!!.onFeedEvent(FeedEvent.ViewedEvent(meme!!, state!!, WeakReference(this)));
    }

    fun showLoading() {
        state = ViewState.LOADING
        stateView.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
        memeView.visibility = View.INVISIBLE
        errorTextView.visibility = View.INVISIBLE
        memeView.loading = true
        if (tracking)
            callbacks!!.onFeedEvent(FeedEvent.ViewedEvent(meme!!, state!!, WeakReference(this)));
        loadStartMillis = System.currentTimeMillis()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindView(itemView: View) {
        super.bindView(itemView)
        errorTextView.setHtmlText(
            itemView.context.getString(
                R.string.cant_load_image,
                itemView.context.getColorHexFromAttr(R.attr.kekColorExtra)
            )
        )
        // A double tap likes the bound meme and does nothing when no meme is bound.
        memeView.eventListener = object : MemeView.TapCallback {
            override fun onDoubleTap() {
                meme?.let {
                    callbacks!!.likeMeme(it)
                }
            }
        }
    }

    fun bindImage() {
        val meme = this.meme ?: return
        // Called before the request so loadStartMillis marks its start and the spinner shows
        // meanwhile.
        showLoading()
        Glide.with(memeImageView).asBitmap().applyMemeOptionsFeedHorizontal(meme)
            .load(meme.imageSrc)
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
					val loadMillis = System.currentTimeMillis() - loadStartMillis
                    // The holder may have been recycled or rebound during the load; only a result
                    // for the meme still bound here changes the views and is logged.
                    if (this@MemeHolder.meme?.id == meme.id) {
                        cancelLoad()
                        showContent()
						meme.widthLocal = resource.width
						meme.heightLocal = resource.height
                        callbacks!!.analytics.logMemeLoaded(meme.id, loadMillis, true)
                    }
                    // Returning false lets Glide still put the bitmap into memeImageView.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    isFirstResource: Boolean
                ): Boolean {
					val loadMillis = System.currentTimeMillis() - loadStartMillis
                    if (this@MemeHolder.meme?.id == meme.id) {
                        Timber.e(e, "Failed to load image for $meme")
                        showError()
                        // The registered listener shows the spinner again when KekGlideManager
                        // calls load for this image source.
                        scheduleLoad(meme)
                        callbacks!!.analytics.logMemeLoaded(meme.id, loadMillis, false)
                    }
                    return false
                }
            })
            .into(memeImageView)
    }

    fun onShown() {
        // Focus and then the full view both show the meme; the second keeps the stretch running.
        if (tracking) return
        tracking = true
        markVisibleTime(0)
    }

    /**
     * Epoxy preloading targets only the image view.
     */
    override val viewsToPreload by lazy { listOf(memeImageView) }
}
