/*
 * Hosts a horizontally snapping meme pager and the like, dislike, save, share and retry panel
 * beneath it, driven by the activity-scoped TalveLorViewModel. The view model's state goes to
 * FeedController, which builds the Epoxy models and reports the meme in focus back through
 * FeedCallbacks.onFeedEvent. renderState stores that event in lastEvent, and every button handler
 * and async callback later reads it to know which meme it acts on. Scrolling asks for the next
 * dose when few items remain. The first model build scrolls to the last viewed meme.
 */
package com.talvelor.app.ui.feed.horizontal

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.epoxy.IdUtils
import com.airbnb.epoxy.addGlidePreloader
import com.airbnb.epoxy.preload.EpoxyModelPreloader
import com.airbnb.epoxy.preload.ViewMetadata
import com.appodeal.ads.Appodeal
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.kek_feed.app.R
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.binding.FragmentTalvelorHorizontalBinding
import com.talvelor.app.data.Meme
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.data.auth.MemeFileManager
import com.talvelor.app.data.auth.RemoteConfigManager
import com.talvelor.app.ui.TalveLorActivity
import com.talvelor.app.ui.feed.TalveLorViewModel
import com.talvelor.app.ui.feed.LoadState
import com.talvelor.app.ui.feed.ViewState
import com.talvelor.app.ui.social.SocialDialogController
import com.talvelor.app.view.addEndAction
import com.talvelor.app.view.applyMemeOptionsFeedHorizontal
import com.talvelor.app.view.getStyleColor
import com.talvelor.app.view.release
import com.talvelor.app.view.setEnabledChilds
import com.talvelor.app.view.setInvisible
import com.talvelor.app.view.setVisible
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import timber.log.Timber
import kotlin.LazyThreadSafetyMode.NONE

/**
 * Pager fragment; setupFeed must run before the click listeners can fire, because it creates
 * memeFileManager and layoutManager.
 */
class FeedHorizontalFragment : DaggerFragment() {

    private lateinit var binding: FragmentTalvelorHorizontalBinding

    @Inject
    lateinit var socialDialogController: SocialDialogController

    /**
     * Created in setupFeed from the view model's analytics and preferences; the save and share
     * listeners use it.
     */
    private lateinit var memeFileManager: MemeFileManager
    /**
     * Holds the running scale-and-rotate set on the unlike button, so a new bind can release it
     * before swapping buttons.
     */
    private var likeAnimator: AnimatorSet? = null
    private var heartAnimator: AnimatorSet? = null

    /**
     * The most recent FeedEvent passed to renderState, or null before any arrives. Button handlers
     * return early on null. Save and share callbacks compare its meme id to decide whether their
     * result still belongs to the visible page.
     */
    private var lastEvent: FeedEvent? = null
    private lateinit var layoutManager: LinearLayoutManager
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var remoteConfigManager: RemoteConfigManager
    @Inject lateinit var abTestManager: AbTestManager
    @Inject lateinit var analytics: AnalyticsLogger


    /**
     * Scoped to the activity, so the activity and any other fragment using the same factory and
     * class share one instance.
     */
    val viewModel: TalveLorViewModel by activityViewModels { viewModelFactory }

    private lateinit var feedController: FeedController
    /**
     * Ad container inflated on first read of value, not thread-safe (NONE), and passed to
     * FeedController as a Lazy so inflation waits until it is read. The MREC view is added
     * centered at 300x250 dp. At density 2.0 that is 600x500 px.
     */
    @SuppressLint("InflateParams")
    private var adLayout: Lazy<FrameLayout> = lazy(NONE) {
        (layoutInflater.inflate(R.layout.meme_view_appodeal_ad, null, false) as FrameLayout).apply {
            val adView= Appodeal.getMrecView(requireActivity())
            // applyDimension converts dp to pixels using the current display metrics; toInt
            // truncates any fraction.
            val layoutParams = run {
                val dpToPixels = { dp: Float ->
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
                }
                FrameLayout.LayoutParams(
                    dpToPixels(300f).toInt(),
                    dpToPixels(250f).toInt()
                )
            }
            layoutParams.gravity = Gravity.CENTER
            addView(adView, layoutParams)
        }
    }


    /**
     * Wires the controller, state observer, pager layout, scroll handling, initial positioning,
     * image preloading and connectivity reload. It runs from onViewCreated, so observers bind to
     * viewLifecycleOwner.
     */
    private fun setupFeed() {
        memeFileManager = MemeFileManager(viewModel.analytics, viewModel.preferences)

        // The remote config ads interval is passed to FeedController as its first argument.
        val admobFrequency = remoteConfigManager.getAdsInterval()

        // The anonymous FeedCallbacks lets the controller reach analytics, preferences, the
        // fragment lifecycle and the like path without holding the fragment itself.
        feedController = FeedController(admobFrequency, adLayout, object: FeedCallbacks {

            override val analytics: AnalyticsLogger = viewModel.analytics

            private val fragmentLifecycle: Lifecycle = this@FeedHorizontalFragment.lifecycle

            override val preferences: AppPreferences = viewModel.preferences

            // Double-tap style like: plays the large heart animation, then does the same work as
            // the like button, with the unlike button animated.
            override fun likeMeme(meme: Meme) {
                playLikeAnimation()
                (activity as TalveLorActivity).updateFeedState()
                viewModel.loysMeme(meme)
                bindLikes(meme, true)
            }

            // Every page or state change reported by the controller goes through renderState,
            // which also records it as lastEvent.
            override fun onFeedEvent(item: FeedEvent) {
                renderState(item)
            }

            override val lifecycle: Lifecycle get() {
                return fragmentLifecycle
            }

        })

        // Each state push rebuilds the models and toggles the spinner against the pager and button
        // panel. While isInitialLoading is true only the loading view shows; the pager and panel
        // stay INVISIBLE, so they keep their layout.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Timber.d("nextDoseLoading = ${state.nextDoseLoading}, items = ${state.items}")

            feedController.setData(state)

            binding.loadingView.setVisible(state.isInitialLoading)
            binding.memesPager.setInvisible(state.isInitialLoading)
            binding.buttonsPanel.rootFrame.setInvisible(state.isInitialLoading)

            // Keeps a load-state page in step with the dose status. ERROR maps to ViewState.ERROR,
            // anything else to LOADING. Example: a StateChangeEvent rendered as ERROR is
            // re-rendered as LOADING once a retry moves nextDoseLoading off ERROR.
            val currentState = lastEvent
            val lastViewState = if (state.nextDoseLoading == LoadState.ERROR) {
                ViewState.ERROR
            } else {
                ViewState.LOADING
            }
            // Only StateChangeEvent is checked, so a visible meme (ViewedEvent) is never
            // overwritten here. The inequality avoids re-rendering an unchanged state on every
            // push.
            if (currentState is FeedEvent.StateChangeEvent && currentState.state != lastViewState) {
                renderState(FeedEvent.StateChangeEvent(currentState.meme, lastViewState))
            }

        }

        // reverseLayout false keeps adapter order left to right.
        layoutManager = LinearLayoutManager(binding.memesPager.context, LinearLayoutManager.HORIZONTAL, false)

        binding.memesPager.layoutManager = layoutManager
        // PagerSnapHelper makes each fling settle on a single item, so the RecyclerView behaves
        // like a pager.
        PagerSnapHelper().attachToRecyclerView(binding.memesPager)
        val visibilityTracker = EpoxyVisibilityTracker()
        visibilityTracker.attach(binding.memesPager)

        // On every scroll callback it checks whether more items are needed. It logs the feed end
        // once each time the last visible position changes to the final adapter item.
        binding.memesPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Starts at -1 so the first real position always counts as a change.
            private var lastPosition = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                loadMoreIfNeeded()
                val lastLoadedPosition = layoutManager.findLastVisibleItemPosition()
                if (lastPosition != lastLoadedPosition) {
                    lastPosition = lastLoadedPosition
                    // NO_POSITION is skipped so an empty or unlaid-out list never counts as the
                    // end.
                    if (lastLoadedPosition != RecyclerView.NO_POSITION && lastLoadedPosition == layoutManager.itemCount - 1) {
                        viewModel.analytics.logFeedEnd()
                    }
                }

            }

        })

        binding.memesPager.adapter = feedController.adapter
        val lastViewedModelId = IdUtils.hashString64Bit(viewModel.lastViewedMemeId)
        // One-shot listener: it removes itself on the first finished build, so the initial scroll
        // happens once per view, not on every later setData.
        feedController.addModelBuildListener(object: OnModelBuildFinishedListener {

            override fun onModelBuildFinished(result: DiffResult) {
                feedController.removeModelBuildListener(this)
                val epoxyAdapter = feedController.adapter
                val models = epoxyAdapter.copyOfModels
                // Reads the loading event's payload; a missing event or payload counts as not
                // loading.
                val loading = viewModel.loadingEvent.value?.value == true
                // Without the flag the pager returns to the last viewed meme, with it to the next meme after it
                val lastViewedMemeIndex = models.indexOfFirst { it.id() == lastViewedModelId }
                // Example with models [meme A, ad, meme B] and A last viewed: not loading gives 0
                // (A). Loading gives 2 (B), since the ad is not a MemeModel. Loading with no meme
                // after A gives 0. If A's id is not found, the result is 0.
                val firstNotViewedMemeIndex = when {
                    lastViewedMemeIndex == -1 -> 0
                    !loading -> lastViewedMemeIndex
                    else -> (lastViewedMemeIndex + 1 until models.size).firstOrNull { models[it] is MemeModel } ?: 0
                }
                Timber.d("firstNotViewedMemeIndex $firstNotViewedMemeIndex")
                binding.memesPager.scrollToPosition(firstNotViewedMemeIndex)
            }
        })

        // Preloads bitmaps for up to 5 items ahead with the same request options as the horizontal
        // feed, so pages appear without a fresh fetch. Failures are only logged.
        binding.memesPager.addGlidePreloader(feedController, Glide.with(this), 5,
            { _, e ->
                Timber.e(e, "preloadError")
            }, EpoxyModelPreloader.with(
                emptyList(),
                MemeModel::class.java,
                { ViewMetadata.getDefault(it) },
                { _ -> null },
                { model, target, viewData ->
                    target.startRequest(viewData) { glideRequests ->
                        glideRequests
                            .asBitmap()
                            .applyMemeOptionsFeedHorizontal(model.meme)
                            .load(model.meme.imageSrc)
                    }
                }))

        // On regaining connectivity it pushes the current state again and checks whether the next
        // dose is needed. Losing connectivity does nothing here.
        viewModel.connectivityMonitor.observe(viewLifecycleOwner) { connected ->
            Timber.d("connectivity changed $connected")
            if (connected) {
                // state.value may be null if no state has been emitted yet; it is passed through
                // as is.
                feedController.setData(viewModel.state.value)
                loadMoreIfNeeded()
            }
        }
    }

    /**
     * Content page: buttons shown and enabled, retry hidden, then likes, save state and share
     * button rebound for this meme.
     */
    private fun showContent(meme: Meme) {
        binding.buttonsPanel.buttonsContainer.visibility = VISIBLE
        binding.buttonsPanel.retryBtn.retryBtn.visibility = INVISIBLE
        binding.buttonsPanel.buttonsContainer.setEnabledChilds(true)
        bindLikes(meme)
        bindSaveState(meme)
        showShareButton()
    }

    /**
     * Loading page: the panel stays visible but disabled, all toggles reset to their default face,
     * and the likes label shows the loading string.
     */
    private fun showLoadingState() {
        binding.buttonsPanel.likesTextView.setText(R.string.loading)
        binding.buttonsPanel.buttonsContainer.visibility = VISIBLE
        binding.buttonsPanel.buttonsContainer.setEnabledChilds(false)
        showLikeButton()
        showDislikeButton()
        showSaveButton()
        showShareButton()
        binding.buttonsPanel.retryBtn.retryBtn.visibility = INVISIBLE
    }

    /**
     * Cancels any pending unlike animation before switching, so its end action cannot fire on a
     * hidden button.
     */
    private fun showLikeButton() {
        likeAnimator?.release()
        likeAnimator = null
        binding.buttonsPanel.likeBtn.visibility = VISIBLE
        binding.buttonsPanel.unlikeBtn.visibility = GONE
    }

    private fun showSaveButton() {
        binding.buttonsPanel.saveBtn.visibility = VISIBLE
        binding.buttonsPanel.savedBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveFailedBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveProgress.visibility = INVISIBLE
    }

    private fun showSaveFailed() {
        binding.buttonsPanel.saveBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveProgress.visibility = INVISIBLE
        binding.buttonsPanel.savedBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveFailedBtn.visibility = VISIBLE
    }

    private fun showSaveProgress() {
        binding.buttonsPanel.saveBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveFailedBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveFailedBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveProgress.visibility = VISIBLE
    }

    private fun showSaved() {
        binding.buttonsPanel.saveBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveFailedBtn.visibility = INVISIBLE
        binding.buttonsPanel.saveProgress.visibility = INVISIBLE
        binding.buttonsPanel.savedBtn.visibility = VISIBLE
    }

    private fun showShareButton() {
        binding.buttonsPanel.shareBtn.visibility = VISIBLE
        binding.buttonsPanel.shareProgress.visibility = INVISIBLE
    }

    private fun showShareProgress() {
        binding.buttonsPanel.shareBtn.visibility = INVISIBLE
        binding.buttonsPanel.shareProgress.visibility = VISIBLE
    }

    private fun showUndislikeButton() {
        binding.buttonsPanel.dislikeBtn.visibility = GONE
        binding.buttonsPanel.undislikeBtn.visibility = VISIBLE
    }

    private fun showDislikeButton() {
        binding.buttonsPanel.dislikeBtn.visibility = VISIBLE
        binding.buttonsPanel.undislikeBtn.visibility = GONE
    }

    /**
     * Shows the filled unlike button. When animate is true it pulses over about 400 ms: scale 1.3,
     * rotation 33 and alpha 1 over the first 200 ms, then back to scale 1 and rotation 0 over the
     * next 200 ms.
     */
    private fun showUnlikeButton(animate: Boolean) {
        likeAnimator?.release()
        likeAnimator = null
        binding.buttonsPanel.unlikeBtn.visibility = VISIBLE
        binding.buttonsPanel.likeBtn.visibility = GONE
        if (animate) {
            val unlikeScaleX = ObjectAnimator.ofFloat(binding.buttonsPanel.unlikeBtn, "scaleX", 1.3f).apply { duration = 200 }
            val unlikeScaleY = ObjectAnimator.ofFloat(binding.buttonsPanel.unlikeBtn, "scaleY", 1.3f).apply { duration = 200 }
            val unlikeRotate = ObjectAnimator.ofFloat(binding.buttonsPanel.unlikeBtn, "rotation", 33f).apply { duration = 200 }
            val unlikeAlpha = ObjectAnimator.ofFloat(binding.buttonsPanel.unlikeBtn, "alpha", 1f).apply { duration = 200 }

            val reduceUnlikeScaleX = ObjectAnimator.ofFloat(binding.buttonsPanel.unlikeBtn, "scaleX", 1f).apply { duration = 200 }
            val reduceUnlikeScaleY = ObjectAnimator.ofFloat(binding.buttonsPanel.unlikeBtn, "scaleY", 1f).apply { duration = 200 }
            val reduceUnlikeRotation = ObjectAnimator.ofFloat(binding.buttonsPanel.unlikeBtn, "rotation", 0f).apply { duration = 200 }

            val animatorSet = AnimatorSet()
            // The end action restores neutral scale, rotation and alpha, so a cancelled or
            // finished pulse never leaves the button distorted.
            animatorSet.addEndAction {
                binding.buttonsPanel.unlikeBtn.scaleX = 1f
                binding.buttonsPanel.unlikeBtn.scaleY = 1f
                binding.buttonsPanel.unlikeBtn.rotation = 0f
                binding.buttonsPanel.unlikeBtn.alpha = 1f
            }
            animatorSet.playTogether(
                unlikeScaleX,
                unlikeScaleY,
                unlikeRotate,
                unlikeAlpha
            )
            // The shrink phase is chained after unlikeScaleX; all four first-phase animators share
            // 200 ms, so it starts when the whole first phase ends.
            animatorSet.play(reduceUnlikeScaleX)
                .with(reduceUnlikeScaleY)
                .with(reduceUnlikeRotation)
                .after(unlikeScaleX)
            animatorSet.start()
            likeAnimator = animatorSet
        }
    }

    /**
     * Resolved from the theme attribute on first bindLikes; needs an attached context then.
     */
    private val likesTextColor: Int by lazy {
        requireContext().getStyleColor(R.attr.kekLikesTextColor)
    }

    /**
     * Renders the score and its plural label in two lines, then chooses the like and dislike
     * button faces from the meme's flags. animate only matters when the meme is liked.
     */
    private fun bindLikes(meme: Meme, animate: Boolean = false) {
        val likesView = binding.buttonsPanel.likesTextView
        val spannableBuilder = SpannableStringBuilder()
            .append(com.talvelor.app.ui.feed.MemeHolder.format.format(meme.getScore()))
        val colorSpan = ForegroundColorSpan(likesTextColor)
        // Both indices equal the length after the score, so both spans start after the number. The
        // score keeps the view's default size and color; the newline and label get 10 dp and
        // likesTextColor.
        val scoreStart = spannableBuilder.length
        val likeTextStart = spannableBuilder.length
        spannableBuilder.append("\n")
        spannableBuilder.append(resources.getQuantityString(R.plurals.likes, meme.getScore()))
        spannableBuilder.setSpan(
            AbsoluteSizeSpan(10, true),
            likeTextStart,
            spannableBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            colorSpan,
            scoreStart,
            spannableBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        likesView.text = spannableBuilder

        // Liked takes priority: a meme flagged both liked and disliked shows unlike plus the plain
        // dislike button.
        if (meme.isLiked) {
            showUnlikeButton(animate)
            showDislikeButton()
        } else if (meme.isDisliked) {
            showLikeButton()
            showUndislikeButton()
        } else {
            showLikeButton()
            showDislikeButton()
        }
    }

    private fun bindSaveState(meme: Meme) {
        if (meme.isViewed) {
            showSaved()
        } else {
            showSaveButton()
        }
    }

    /**
     * Large heart over the pager, about 900 ms in all. It grows from 0.2 to 0.8 scale, fades in to
     * 0.8 and rotates from 33 to 0 over 300 ms. Then over 600 ms it grows to 1.0, fades out and
     * turns to -33. The previous set is released first so only one is tracked.
     */
    private fun playLikeAnimation() {
        heartAnimator?.release()
        heartAnimator = null
        // Start values are set before VISIBLE so the first frame is already small and transparent.
        binding.likeAnimationView.scaleX = 0.2f
        binding.likeAnimationView.scaleY = 0.2f
        binding.likeAnimationView.alpha = 0f
        binding.likeAnimationView.rotation = 33f
        binding.likeAnimationView.visibility = VISIBLE
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.likeAnimationView, "scaleX", 0.8f).apply { duration = 300 }
        val scaleYAnimator = ObjectAnimator.ofFloat(binding.likeAnimationView, "scaleY", 0.8f).apply { duration = 300 }
        val alphaAnimator = ObjectAnimator.ofFloat(binding.likeAnimationView, "alpha", 0.8f).apply { duration = 300 }
        val rotationAnimator = ObjectAnimator.ofFloat(binding.likeAnimationView, "rotation", 0f).apply { duration = 300 }

        val scaleXAnimator2 = ObjectAnimator.ofFloat(binding.likeAnimationView, "scaleX", 1.0f).apply { duration = 600 }
        val scaleYAnimator2 = ObjectAnimator.ofFloat(binding.likeAnimationView, "scaleY", 1.0f).apply { duration = 600 }
        val alphaAnimator2 = ObjectAnimator.ofFloat(binding.likeAnimationView, "alpha", 0f).apply { duration = 600 }
        val rotationAnimator2 = ObjectAnimator.ofFloat(binding.likeAnimationView, "rotation", -33f).apply { duration = 600 }
        val animatorSet = AnimatorSet()
        // When the set ends the view is hidden and left at the final frame's values; the next call
        // resets them anyway.
        animatorSet.addEndAction {
            val animator = this@FeedHorizontalFragment.binding.likeAnimationView

            animator.visibility = GONE
            binding.likeAnimationView.scaleX = 1f
            binding.likeAnimationView.scaleY = 1f
            binding.likeAnimationView.alpha = 0f
            binding.likeAnimationView.rotation = -33f
        }
        animatorSet.playTogether(alphaAnimator, rotationAnimator, scaleXAnimator, scaleYAnimator)
        // The second phase follows alphaAnimator, which ends with the rest of the 300 ms first
        // phase.
        animatorSet.play(alphaAnimator2)
            .with(rotationAnimator2)
            .with(scaleXAnimator2)
            .with(scaleYAnimator2)
            .after(alphaAnimator)
        animatorSet.start()
        heartAnimator = animatorSet
    }

    /**
     * Asks for the next dose when five or fewer items lie past the last visible one. Example: 20
     * items with position 14 visible gives 20-14-1 = 5, so it loads; position 13 gives 6, so it
     * does not. It runs on every scroll callback, so repeated calls reach loadNextDose.
     */
    private fun loadMoreIfNeeded() {
        val i = layoutManager.findLastVisibleItemPosition()
        if (i == RecyclerView.NO_POSITION) {
            return
        }
        val itemCount = layoutManager.itemCount
        if ((itemCount - i) - 1 <= 5) {
            viewModel.loadNextDose()
        }
    }

    /**
     * All handlers act on lastEvent's meme and do nothing before the first event. Like also
     * updates the activity's feed state. Only like animates the button; unlike and the dislike
     * pair rebind without animation.
     */
    private fun setupClickListeners() {
        binding.buttonsPanel.likeBtn.setOnClickListener {
            val event = lastEvent ?: return@setOnClickListener
            (activity as TalveLorActivity).updateFeedState()
            viewModel.loysMeme(event.meme)
            bindLikes(event.meme, true)
        }
        binding.buttonsPanel.unlikeBtn.setOnClickListener {
            val event = lastEvent ?: return@setOnClickListener
            viewModel.unloysMeme(event.meme)
            bindLikes(event.meme)
        }
        binding.buttonsPanel.dislikeBtn.setOnClickListener {
            val event = lastEvent ?: return@setOnClickListener
            viewModel.disloysMeme(event.meme)
            bindLikes(event.meme)
        }
        binding.buttonsPanel.undislikeBtn.setOnClickListener {
            val event = lastEvent ?: return@setOnClickListener
            viewModel.undisloysMeme(event.meme)
            bindLikes(event.meme)
        }


        // One shared save listener serves both the save and save-failed buttons, so tapping the
        // failure icon retries the save.
        val saveClickListener = SaveClickListener()
        binding.buttonsPanel.saveBtn.setOnClickListener(saveClickListener)
        binding.buttonsPanel.saveFailedBtn.setOnClickListener(saveClickListener)
        binding.buttonsPanel.shareBtn.setOnClickListener(ShareClickListener())

        binding.buttonsPanel.retryBtn.retryBtn.setOnClickListener {
            val event = lastEvent ?: return@setOnClickListener
            // Retry reloads the next dose for a load-state event. For a viewed meme it counts a
            // manual retry and rebinds the image; nothing happens if the holder is gone.
            if (event is FeedEvent.StateChangeEvent) {
                viewModel.loadNextDose()
            } else if (event is FeedEvent.ViewedEvent) {
                event.holder.get()?.apply {
                    this.manualRetries++
                    bindImage()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTalvelorHorizontalBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Logs the screen entry. It also rebinds likes when a content page is showing, so changes made
     * to that meme object while paused appear on return.
     */
    override fun onResume() {
        super.onResume()
        analytics.logScreenEntered(AnalyticsLogger.ScreenSource.FEED)
        val currentState = lastEvent
        if (currentState != null && currentState.state == ViewState.CONTENT) {
            bindLikes(currentState.meme)
        }
    }

    /**
     * setupFeed must precede setupClickListeners and any tap, since the handlers use
     * memeFileManager and the view model wiring it prepares.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFeed()
        setupClickListeners()
        socialDialogController.observe(this)
    }

    /**
     * Records the event before updating the panel, so handlers triggered after this always see the
     * page now shown.
     */
    private fun renderState(event: FeedEvent) {
        lastEvent = event

        when (event.state) {
            ViewState.LOADING -> showLoadingState()
            ViewState.CONTENT -> showContent(event.meme)
            ViewState.ERROR -> showError()
        }
    }

    /**
     * Error page hides the whole button panel and shows only the retry button; the panel keeps its
     * space because it is INVISIBLE.
     */
    private fun showError() {
        binding.buttonsPanel.buttonsContainer.visibility = INVISIBLE
        binding.buttonsPanel.retryBtn.retryBtn.visibility = VISIBLE
    }

    /**
     * Saves the current meme to storage, showing progress until the file manager reports success
     * or failure. Only a ViewedEvent can be saved; load-state pages ignore the tap.
     */
    private inner class SaveClickListener: View.OnClickListener {

        override fun onClick(v: View) {
            val currentState = lastEvent ?: return
            if (currentState is FeedEvent.ViewedEvent) {
                val meme = currentState.meme
                showSaveProgress()
                memeFileManager.saveMeme(this@FeedHorizontalFragment, meme, AnalyticsLogger.ScreenSource.FEED, {
                    // The id check drops the result if the user has paged to another meme
                    // meanwhile, so the wrong page's save icon is never changed.
                    if (lastEvent?.meme?.id == meme.id) {
                        showSaved()
                    }
                }) { ex, message ->
                    if (lastEvent?.meme?.id == meme.id) {
                        showSaveFailed()
                    }
                    // The error snackbar shows regardless of which page is current; a null message
                    // suppresses it.
                    if (message != null) {
                        val snackbar = Snackbar
                            .make(binding.root, message, Snackbar.LENGTH_SHORT)
                        snackbar.view.setBackgroundResource(R.color.vividTangerine)
                        val snackBarTextView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
                        snackBarTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerSpace))
                        snackbar.show()
                    }
                }
            }
        }
    }

    /**
     * Shares the current ViewedEvent meme, swapping the share button for a spinner until the file
     * manager's completion callback runs. The button is restored only if the same meme is still
     * shown.
     */
    private inner class ShareClickListener: View.OnClickListener {

        override fun onClick(v: View) {
            val currentState = lastEvent ?: return
            if (currentState is FeedEvent.ViewedEvent) {
                showShareProgress()
                val meme = currentState.meme
                memeFileManager.shareMeme(this@FeedHorizontalFragment, meme, AnalyticsLogger.ScreenSource.FEED) {
                    if (lastEvent?.meme?.id == meme.id) {
                        showShareButton()
                    }
                }
            }
        }

    }

}
