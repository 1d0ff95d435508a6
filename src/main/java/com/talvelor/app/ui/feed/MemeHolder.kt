/*
 * Shows one meme in a feed list as a loading spinner, an error with a retry button, or the loaded
 * image with like, dislike, save and share controls, and times how the user views it for
 * analytics. loadImage starts a Glide request that ends in onContentLoaded or in showLoadError,
 * and after a failure a listener registered with KekGlideManager can move the holder back to
 * loading. The visible flag (onShown/onHidden) and the tracking flag
 * (onTrackingStart/onScrollEvent) decide which timestamps markResumeTime and markTrackTime record.
 * Lifecycle pauses and scroll events call reportEvent, which logs those timers and then clears
 * them. bindView wires the listeners, unbind clears per-meme state, and callbacks must be set
 * before any click or load result, since it is read with !!.
 */
package com.talvelor.app.ui.feed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.talvelor.app.analytics.AnalyticsLogger.FinishEvent
import com.talvelor.app.analytics.AnalyticsLogger.FinishState
import com.talvelor.app.data.Meme
import com.talvelor.app.ui.view.GestureTouchListener
import com.talvelor.app.ui.view.MemeAutoAspectRatioImageView
import com.talvelor.app.util.ImageLoadListener
import com.talvelor.app.util.KekGlideManager
import com.talvelor.app.util.ViewBindingHolder
import com.talvelor.app.view.addEndAction
import com.talvelor.app.view.applyMemeOptionsFeed
import com.talvelor.app.view.getColorHexFromAttr
import com.talvelor.app.view.getStyleColor
import com.talvelor.app.view.release
import com.talvelor.app.view.setEnabledChilds
import com.talvelor.app.view.setHtmlText
import java.text.DecimalFormat
import timber.log.Timber

class MemeHolder : ViewBindingHolder(), Preloadable, LifecycleObserver {

  var callbacks: FeedCallbacks? = null
  var meme: Meme? = null
  /**
   * Null after unbind and before the first showLoading; otherwise LOADING, ERROR or CONTENT, set
   * only inside this class.
   */
  var state: ViewState? = null
    private set
  /**
   * At most one at a time: attachLoadListener returns early while one is held.
   */
  private var loadListener: ImageLoadListener? = null
  private var manualRetries = 0
  private var visible = false
  private var tracking = false
  /**
   * Set by showLoading; logMemeLoaded reports the time from this to the Glide result.
   */
  private var loadStartTime: Long = 0
  /**
   * Timestamps in epoch milliseconds, where 0 means unset. spinnerStartTime and contentStartTime
   * come from markTrackTime and onContentLoaded, contentResumeTime from markResumeTime, and
   * elapsedTime adds up the finished visible stretches of content.
   */
  private var spinnerStartTime: Long = 0
  private var contentStartTime: Long = 0
  private var contentResumeTime: Long = 0
  private var elapsedTime: Long = 0
  private var lastTrackTime: Long = 0
  private var likesTextColor = 0
  private var likeAnimator: AnimatorSet? = null
  private var stateAnimator: AnimatorSet? = null

  val memeImageView: MemeAutoAspectRatioImageView by viewById(R.id.imageView)
  val buttonsContainer: ConstraintLayout by viewById(R.id.buttonsContainer)
  val stateView: FrameLayout by viewById(R.id.stateView)
  val likesTextView: TextView by viewById(R.id.likesTextView)
  val likeBtn: ImageView by viewById(R.id.likeBtn)
  val unlikeBtn: ImageView by viewById(R.id.unlikeBtn)
  val dislikeBtn: ImageView by viewById(R.id.dislikeBtn)
  val undislikeBtn: ImageView by viewById(R.id.undislikeBtn)
  val saveBtn: ImageView by viewById(R.id.saveBtn)
  val saveProgressView: ProgressBar by viewById(R.id.saveProgress)
  val savedBtn: ImageView by viewById(R.id.savedBtn)
  val saveFailedBtn: ImageView by viewById(R.id.saveFailedBtn)
  val shareBtn: ImageView by viewById(R.id.shareBtn)
  val shareProgressView: ProgressBar by viewById(R.id.shareProgress)
  val likeAnimationView: ImageView by viewById(R.id.likeAnimationView)
  val loadingView: ProgressBar by viewById(R.id.loadingView)
  val errorTextView: TextView by viewById(R.id.errorTextView)
  val retryBtn: TextView by viewById(R.id.retryBtn)

  /**
   * Length of the current visible content stretch, or 0 if no stretch is open. Example: resumed at
   * 5000 and now 8000 gives 3000.
   */
  private val contentElapsed: Long
    get() = if (state == ViewState.CONTENT && contentResumeTime > 0) {
      System.currentTimeMillis() - contentResumeTime
    } else {
      0
    }

  private fun reportEvent(exitEvent: FinishEvent) {
    val meme = meme ?: return
    // Spinner set at 1000 and content at 1800 gives 800; while still loading it is now minus the
    // spinner start.
    val loadTime = when {
      contentStartTime > 0 && spinnerStartTime > 0 -> contentStartTime - spinnerStartTime
      spinnerStartTime > 0 -> System.currentTimeMillis() - spinnerStartTime
      else -> 0
    }
    val viewTime = if (contentStartTime > 0) {
      System.currentTimeMillis() - contentStartTime
    } else {
      0
    }
    // If lastTrackTime is 0 because tracking never started, this is the whole epoch time.
    val inactiveTime = System.currentTimeMillis() - lastTrackTime
    // Any state other than LOADING or CONTENT, null included, is logged as a failure.
    val finishState = when (state) {
      ViewState.LOADING -> FinishState.STATE_SPINNER
      ViewState.CONTENT -> FinishState.STATE_CONTENT
      else -> FinishState.STATE_FAIL
    }
    // Throws if callbacks is null, so this must not run after unbind.
    callbacks!!.analytics
        .logMemeView(
            meme,
            loadTime,
            viewTime,
            elapsedTime,
            inactiveTime,
            exitEvent,
            finishState,
            manualRetries
        )
    // Every report zeroes the timers and manualRetries, so the next report for this holder counts only
    // what happens after it.
    resetTimers()
  }

  private fun resetTimers() {
    manualRetries = 0
    spinnerStartTime = 0
    lastTrackTime = 0
    contentStartTime = 0
    contentResumeTime = 0
    elapsedTime = 0
  }

  private fun resetViews() {
    // Stops both animation sets so that a set still running cannot change views after the holder
    // is bound to another meme.
    stateAnimator?.release()
    stateAnimator = null
    likeAnimator?.release()
    likeAnimator = null
    // Returns every control to its default, not-liked, not-saved look.
    stateView.visibility = View.VISIBLE
    memeImageView.visibility = View.INVISIBLE
    likeBtn.visibility = View.VISIBLE
    unlikeBtn.visibility = View.GONE
    dislikeBtn.visibility = View.VISIBLE
    undislikeBtn.visibility = View.GONE
    saveBtn.visibility = View.VISIBLE
    savedBtn.visibility = View.GONE
    saveFailedBtn.visibility = View.GONE
    shareBtn.visibility = View.VISIBLE
    saveProgressView.visibility = View.GONE
    shareProgressView.visibility = View.GONE
    retryBtn.visibility = View.INVISIBLE
  }

  private fun showDislikeButton() {
    dislikeBtn.visibility = View.VISIBLE
    undislikeBtn.visibility = View.GONE
  }

  private fun showUndislikeButton() {
    dislikeBtn.visibility = View.GONE
    undislikeBtn.visibility = View.VISIBLE
  }

  private fun showLikeButton() {
    // A running like animation is stopped first, or its end action would keep changing the unliked
    // button.
    stateAnimator?.release()
    stateAnimator = null
    likeBtn.visibility = View.VISIBLE
    unlikeBtn.visibility = View.GONE
  }

  fun showLoading() {
    state = ViewState.LOADING
    stateView.visibility = View.VISIBLE
    loadingView.visibility = View.VISIBLE
    memeImageView.visibility = View.INVISIBLE
    errorTextView.visibility = View.INVISIBLE
    likesTextView.setText(R.string.loading)
    buttonsContainer.visibility = View.VISIBLE
    // Buttons stay visible but disabled until onContentLoaded enables them.
    buttonsContainer.setEnabledChilds(false)
    showLikeButton()
    showDislikeButton()
    showSaveState()
    retryBtn.visibility = View.INVISIBLE
    // Also the start time for the load time logged in loadImage.
    loadStartTime = System.currentTimeMillis()
  }

  fun showLoadError() {
    state = ViewState.ERROR
    loadingView.visibility = View.INVISIBLE
    buttonsContainer.visibility = View.INVISIBLE
    errorTextView.visibility = View.VISIBLE
    retryBtn.visibility = View.VISIBLE
  }

  fun onContentLoaded(
  ) {
    state = ViewState.CONTENT
    stateView.visibility = View.GONE
    memeImageView.visibility = View.VISIBLE
    buttonsContainer.setEnabledChilds(true)
    meme?.let {
      bindLikesText(it, false)
      showSavedState(it)
    }
    contentStartTime = System.currentTimeMillis()
    // Passing 0 makes markResumeTime use the current time. It records only while visible, so an
    // image that loads off screen opens no stretch.
    markResumeTime(0)
  }

  /**
   * Chooses the button from meme.isViewed: the saved look when true, the plain save button
   * otherwise.
   */
  private fun showSavedState(meme: Meme) = if (meme.isViewed) showSaved() else showSaveState()

  private fun showSaveState() {
    saveBtn.visibility = View.VISIBLE
    savedBtn.visibility = View.INVISIBLE
    saveFailedBtn.visibility = View.INVISIBLE
    saveProgressView.visibility = View.INVISIBLE
  }

  private fun showSaveFailed() {
    saveBtn.visibility = View.INVISIBLE
    saveProgressView.visibility = View.INVISIBLE
    savedBtn.visibility = View.INVISIBLE
    saveFailedBtn.visibility = View.VISIBLE
  }

  private fun showSaveProgress() {
    saveBtn.visibility = View.INVISIBLE
    saveFailedBtn.visibility = View.INVISIBLE
    saveFailedBtn.visibility = View.INVISIBLE
    saveProgressView.visibility = View.VISIBLE
  }

  private fun showSaved() {
    saveBtn.visibility = View.INVISIBLE
    saveFailedBtn.visibility = View.INVISIBLE
    saveProgressView.visibility = View.INVISIBLE
    savedBtn.visibility = View.VISIBLE
  }

  private fun bindLikesText(meme: Meme, animate: Boolean) {
    // For a score of 1234 the text is "1,234" and then, on a new line, the plural label. Both
    // spans cover only the newline and the label, so the number keeps the default size and colour.
    likesTextView.text = SpannableStringBuilder()
        .append(format.format(meme.getScore()))
        .let {
          val span = ForegroundColorSpan(likesTextColor)
          val start = it.length
          val smallTextStart = it.length
          it.append("\n")
          it.append(view.resources.getQuantityString(R.plurals.likes, meme.getScore()))
          // Sets the label line to 10 dp; the true argument makes the size density-independent.
          it.setSpan(
              AbsoluteSizeSpan(10, true),
              smallTextStart,
              it.length,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          // Because this span is INCLUSIVE_EXCLUSIVE, text inserted at its start would take the
          // likes colour too.
          it.setSpan(span, start, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
          it
        }
    when {
      meme.isLiked -> {
        animateLikeButton(animate)
        showDislikeButton()
      }
      meme.isDisliked -> {
        showLikeButton()
        showUndislikeButton()
      }
      else -> {
        showLikeButton()
        showDislikeButton()
      }
    }
  }

  private fun animateLikeButton(animate: Boolean) {
    stateAnimator?.release()
    stateAnimator = null
    unlikeBtn.visibility = View.VISIBLE
    likeBtn.visibility = View.GONE
    // Without animate, the unlike button simply appears in place of the like button, with no
    // motion.
    if (animate) {
      val scaleX = ObjectAnimator.ofFloat(unlikeBtn, "scaleX", 1.3f).apply { duration = 200 }
      val scaleY = ObjectAnimator.ofFloat(unlikeBtn, "scaleY", 1.3f).apply { duration = 200 }
      val rotation = ObjectAnimator.ofFloat(unlikeBtn, "rotation", 33f).apply { duration = 200 }
      val alpha = ObjectAnimator.ofFloat(unlikeBtn, "alpha", 1.0f).apply { duration = 200 }
      val scaleXR = ObjectAnimator.ofFloat(unlikeBtn, "scaleX", 1.0f).apply { duration = 200 }
      val scaleYR = ObjectAnimator.ofFloat(unlikeBtn, "scaleY", 1.0f).apply { duration = 200 }
      val rotationR = ObjectAnimator.ofFloat(unlikeBtn, "rotation", 0f).apply { duration = 200 }
      stateAnimator = AnimatorSet().also {
        // The end action restores scale, rotation and alpha, so a cut-short run leaves the button
        // looking normal.
        it.addEndAction {
          unlikeBtn.scaleX = 1f; unlikeBtn.scaleY = 1f; unlikeBtn.rotation = 0f; unlikeBtn.alpha =
              1.0f
        }
        // Over 200 ms the button grows to 1.3x, turns 33 degrees and goes fully opaque; once
        // scaleX ends, it spends 200 ms returning to 1x and 0 degrees, for 400 ms in all.
        it.playTogether(scaleX, scaleY, rotation, alpha)
        it.play(scaleXR)
            .with(scaleYR)
            .with(rotationR)
            .after(scaleX)
        it.start()
      }
    }
  }

  private fun playLikeAnimation() {
    likeAnimator?.release()
    likeAnimator = null
    // Start pose before showing: small, transparent and tilted, so the first frame does not flash.
    likeAnimationView.scaleX = 0.2f
    likeAnimationView.scaleY = 0.2f
    likeAnimationView.alpha = 0.0f
    likeAnimationView.rotation = 33f
    likeAnimationView.visibility = View.VISIBLE
    val scaleX = ObjectAnimator.ofFloat(likeAnimationView, "scaleX", 0.8f).apply { duration = 300 }
    val scaleY = ObjectAnimator.ofFloat(likeAnimationView, "scaleY", 0.8f).apply { duration = 300 }
    val alpha = ObjectAnimator.ofFloat(likeAnimationView, "alpha", 0.8f).apply { duration = 300 }
    val rotation = ObjectAnimator.ofFloat(likeAnimationView, "rotation", 0f).apply { duration = 300 }
    val scaleXR = ObjectAnimator.ofFloat(likeAnimationView, "scaleX", 1f).apply { duration = 600 }
    val scaleYR = ObjectAnimator.ofFloat(likeAnimationView, "scaleY", 1f).apply { duration = 600 }
    val alphaR = ObjectAnimator.ofFloat(likeAnimationView, "alpha", 0f).apply { duration = 600 }
    val rotationR =
      ObjectAnimator.ofFloat(likeAnimationView, "rotation", -33f).apply { duration = 600 }
    likeAnimator = AnimatorSet().also {
      // Hides the overlay again once it has finished, whether it ran to the end or was stopped.
      it.addEndAction {
        likeAnimationView.visibility = View.GONE
        likeAnimationView.scaleX = 1f
        likeAnimationView.scaleY = 1f
        likeAnimationView.alpha = 0f
        likeAnimationView.rotation = -33f
      }
      // First 300 ms go to 0.8x, alpha 0.8 and upright. Then, after alpha ends, 600 ms go to 1x,
      // fade to 0 and tilt to -33 degrees, for about 900 ms in all.
      it.playTogether(alpha, rotation, scaleX, scaleY)
      it.play(alphaR)
          .with(rotationR)
          .with(scaleXR)
          .with(scaleYR)
          .after(alpha)
      it.start()
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private fun onPause() {
    // Adds the open content stretch before reporting, so the time logged includes the viewing up
    // to the pause.
    elapsedTime += contentElapsed
    if (tracking) {
      reportEvent(FinishEvent.EVENT_EXIT)
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private fun onResume() {
    val time = System.currentTimeMillis()
    // Both marks use the same timestamp so the resume and tracking times agree. Each one records
    // only if its flag (visible or tracking) is set.
    markResumeTime(time)
    markTrackTime(time)
    // Redraws the likes and buttons from the current meme without animation.
    meme?.let { bindLikesText(it, false) }
  }

  private fun attachLoadListener(meme: Meme) {
    if (loadListener != null) return
    // The listener is keyed by the meme's image source. When KekGlideManager calls its load(), the
    // holder returns to the spinner unless it is already loading.
    object : ImageLoadListener(meme.imageSrc) {
      override fun load() = if (state != ViewState.LOADING) showLoading() else Unit
    }.also { loadListener = it }.also { KekGlideManager.registerListener(it) }
  }

  private fun markResumeTime(time: Long) {
    if (!visible) return
    var time = time
    // 0 stands for "now", which lets callers skip reading the clock.
    if (time == 0L) time = System.currentTimeMillis()
    if (state == ViewState.CONTENT) contentResumeTime = time
  }

  private fun markTrackTime(time: Long) {
    if (!tracking) return
    var time = time
    if (time == 0L) time = System.currentTimeMillis()
    // A tracking start during content restarts the view timer; in any other state it restarts the
    // spinner timer.
    if (state == ViewState.CONTENT) contentStartTime = time else spinnerStartTime = time
    lastTrackTime = time
  }

  private fun detachLoadListener() {
    loadListener?.let {
      KekGlideManager.unregisterListener(it)
      loadListener = null
    }
  }

  fun loadImage() {
    meme?.let { meme ->
      showLoading()
      Glide.with(memeImageView)
        .asBitmap()
        .applyMemeOptionsFeed(meme)
        .load(meme.imageSrc)
        .listener(object : RequestListener<Bitmap> {
          override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
          ): Boolean {
            val loadTime = System.currentTimeMillis() - loadStartTime
            // The holder may have been bound to another meme while the request ran, so a result
            // for an old meme changes nothing.
            if (this@MemeHolder.meme?.id == meme.id) {
              // The KekGlideManager listener is only needed after a failure, so it is removed once
              // the image arrives.
              detachLoadListener()
              onContentLoaded()
              callbacks!!.analytics.logMemeLoaded(
                  meme.id,
                  loadTime,
                  true
              )
            }
            // Returning false lets Glide put the bitmap into memeImageView itself.
            return false
          }

          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
          ): Boolean {
            val loadTime = System.currentTimeMillis() - loadStartTime
            if (this@MemeHolder.meme?.id == meme.id) {
              Timber.e(e, "Failed to load image for $meme")
              showLoadError()
              // Registers for a later load signal, so the holder can leave the error state without
              // the retry button.
              attachLoadListener(meme)
              callbacks!!.analytics.logMemeLoaded(
                  meme.id,
                  loadTime,
                  false
              )
            }
            return false
          }
        }).into(memeImageView)
    }
  }

  fun onShown() {
    // Focus and then the full view both show the meme; the second keeps the stretch running.
    if (visible) return
    visible = true
    markResumeTime(0)
  }

  fun onScrollEvent() {
    // Cleared before reporting so that a later onPause does not log the same meme again as an
    // exit.
    tracking = false
    reportEvent(FinishEvent.EVENT_SCROLL)
  }

  fun onHidden() {
    visible = false
    // Counts only content time, and zeroing contentResumeTime makes contentElapsed 0 until the
    // next resume, so no stretch is counted twice.
    if (state == ViewState.CONTENT) elapsedTime += contentElapsed
    contentResumeTime = 0
  }

  fun onTrackingStart() {
    tracking = true
    // Sets spinnerStartTime or contentStartTime, depending on the current state, to now.
    markTrackTime(0)
  }

  fun onVisible() = onTrackingStart()

  fun onUnfocused() {
    // A meme swiped away loses focus before it is hidden, so its focused stretch ends here.
    if (visible) onHidden()
    onScrollEvent()
  }

  fun unbind() {
    // Removes the global listener first, so that no load signal can reach the holder once its meme
    // is cleared. Nothing is reported here.
    detachLoadListener()
    resetViews()
    meme = null
    state = null
    callbacks = null
    resetTimers()
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun bindView(itemView: View) {
    super.bindView(itemView)
    val context = itemView.context
    // Read once per view from the theme; bindLikesText uses it for the label line.
    likesTextColor = itemView.context.getStyleColor(R.attr.kekLikesTextColor)
    errorTextView.setHtmlText(
        context.getString(
            R.string.cant_load_image,
            context.getColorHexFromAttr(R.attr.kekColorExtra)
        )
    )
    itemView.setOnTouchListener(object : GestureTouchListener(context) {
      // A single tap is consumed only when callbacks reports isBlocked; with no callbacks it is
      // not consumed.
      override fun onSingleTap(): Boolean = callbacks?.isBlocked ?: false

      override fun consumeDoubleTap(): Boolean =
        if (state != ViewState.CONTENT || this@MemeHolder.meme == null) {
          false
        } else {
          val meme = this@MemeHolder.meme!!
          playLikeAnimation()
          callbacks!!.likeMeme(meme)
          bindLikesText(meme, true)
          true
        }
    })
    likeBtn.setOnClickListener {
      meme?.let { meme ->
        callbacks!!.likeMeme(meme)
        // Only liking animates the button; the other three handlers redraw without motion.
        bindLikesText(meme, true)
      }
    }
    unlikeBtn.setOnClickListener {
      meme?.let { meme ->
        callbacks!!.unlikeMeme(meme)
        bindLikesText(meme, false)
      }
    }
    dislikeBtn.setOnClickListener {
      meme?.let { meme ->
        callbacks!!.dislikeMeme(meme)
        bindLikesText(meme, false)
      }
    }
    undislikeBtn.setOnClickListener {
      meme?.let { meme ->
        callbacks!!.undislikeMeme(meme)
        bindLikesText(meme, false)
      }
    }
    // One listener serves both buttons, so tapping the failed icon tries the save again.
    SaveClickListener().let {
      saveBtn.setOnClickListener(it)
      saveFailedBtn.setOnClickListener(it)
    }
    shareBtn.setOnClickListener(ShareClickListener())
    retryBtn.setOnClickListener {
      // Each retry increments manualRetries, which reportEvent logs and resetTimers sets back to 0.
      manualRetries++
      loadImage()
    }
  }

  override val viewsToPreload: List<MemeAutoAspectRatioImageView>
    get() = preloadViews

  private inner class SaveClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      meme?.let { meme ->
        showSaveProgress()
        callbacks!!.saveMeme(
            meme,
            {
              if (this@MemeHolder.meme?.id == meme.id) showSaved()
            },
            { _, _ ->
              if (this@MemeHolder.meme?.id == meme.id) showSaveFailed()
            }
        )
      }
    }
  }

  private inner class ShareClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      // Progress is shown before the meme check, and the watchAd completion restores the share
      // button only if the same meme is still bound.
      shareProgressView.visibility = View.VISIBLE
      shareBtn.visibility = View.INVISIBLE
      meme?.let { meme ->
        callbacks!!.watchAd(meme) {
          if (this@MemeHolder.meme?.id == meme.id) {
            shareBtn.visibility = View.VISIBLE
            shareProgressView.visibility = View.INVISIBLE
          }
        }
      }
    }
  }

  companion object {
    /**
     * Groups thousands with the locale separator, for example 1234567 as "1,234,567"; one instance
     * is shared by every holder.
     */
    val format = DecimalFormat("#,###")
  }

  private val preloadViews by lazy { listOf(memeImageView) }
}
