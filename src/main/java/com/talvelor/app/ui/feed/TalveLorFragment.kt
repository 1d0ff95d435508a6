/*
 * Shows the meme feed as a vertical RecyclerView whose content comes from an Epoxy FeedController,
 * fed by the state LiveData of the activity-scoped TalveLorViewModel. onViewCreated runs
 * setupFeed, which builds callbacks that send save, like, dislike, ad and retry actions to the
 * view model or to MemeFileManager. setupFeed then adds the top-corner decoration, the scroll
 * listener, visibility tracking and Glide image preloading. Scrolling shows or hides the host
 * activity's tabs, and it asks for the next batch when few items remain below the screen. After
 * the first model build the list jumps to the last viewed meme, or to the meme after it.
 */
package com.talvelor.app.ui.feed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.airbnb.epoxy.GlidePreloadRequestHolder
import com.airbnb.epoxy.IdUtils
import com.airbnb.epoxy.addGlidePreloader
import com.airbnb.epoxy.preload.EpoxyModelPreloader
import com.airbnb.epoxy.preload.ViewData
import com.airbnb.epoxy.preload.ViewMetadata
import com.appodeal.ads.Appodeal
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.google.android.material.snackbar.Snackbar
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.analytics.AnalyticsLogger.ScreenSource
import com.talvelor.app.binding.FragmentTalvelorBinding
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.data.Meme
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.data.auth.MemeFileManager
import com.talvelor.app.data.auth.RemoteConfigManager
import com.talvelor.app.ui.TalveLorActivity
import com.talvelor.app.ui.social.SocialDialogController
import com.talvelor.app.view.applyMemeOptionsFeed
import com.talvelor.app.view.DensityUtils.dpToPx
import com.talvelor.app.view.getStyleBoolean
import com.talvelor.app.view.setInvisible
import com.talvelor.app.view.setVisible
import dagger.android.support.DaggerFragment
import timber.log.Timber
import javax.inject.Inject

class TalveLorFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    @Inject
    lateinit var socialDialogController: SocialDialogController

    @Inject
    lateinit var abTestManager: AbTestManager

    @Inject
    lateinit var preferences: AppPreferences

    @Inject
    lateinit var analytics: AnalyticsLogger

    private lateinit var binding: FragmentTalvelorBinding

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var memeFileManager: MemeFileManager

    /**
     * Scoped to the activity, so the fragment shares the instance with its host. Because
     * viewModelFactory is read inside the lambda, the view model must not be touched before
     * injection.
     */
    val viewModel: TalveLorViewModel by activityViewModels { viewModelFactory }

    private lateinit var feedController: FeedController

    /**
     * Built on first read and then kept for the life of the fragment instance.
     * LazyThreadSafetyMode.NONE skips locking, so it must only be read on the main thread. The
     * controller receives the Lazy itself, which means the ad view is inflated only when the
     * controller first reads it.
     */
    private val mrecLayoutLazy: Lazy<FrameLayout> = lazy(LazyThreadSafetyMode.NONE) {
        @SuppressLint("InflateParams")
        val bannerView =
            layoutInflater.inflate(R.layout.meme_view_appodeal_ad, null, false) as FrameLayout

        val mrecView = Appodeal.getMrecView(requireActivity())

        // The MREC size is given in dp and converted to pixels below. At a density of 2.0 it
        // becomes 600 by 500 px, truncated by toInt.
        val adWidth = 300
        val adHeight = 250


        val dm = bannerView.resources.displayMetrics
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, adWidth.toFloat(), dm
        ).toInt()
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, adHeight.toFloat(), dm
        ).toInt()

        val layoutParams = FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER
        }

        bannerView.addView(mrecView, layoutParams)

        bannerView
    }

    /**
     * Example: with 20 items and item 14 last visible, 20 - 14 - 1 = 5 remain, so the next batch
     * is requested. With item 13 last visible, 6 remain and nothing happens. NO_POSITION is
     * returned when no child is laid out, for instance when the list is empty.
     */
    private fun loadMoreIfNearEnd() {
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        if (lastPosition == RecyclerView.NO_POSITION) {
            return
        }

        val remainingNotVisibleItems = (layoutManager.itemCount - lastPosition - 1)
        if (remainingNotVisibleItems <= 5) {
            viewModel.loadNextDose()
        }
    }

    private fun setupFeed() {
        // Created fresh on every setupFeed call, using the view model's analytics and preferences
        // rather than the injected ones.
        memeFileManager = MemeFileManager(viewModel.analytics, viewModel.preferences)

        binding.memesPager.updatePadding(
            top = binding.memesPager.paddingTop + resources.getDimension(R.dimen.card_elevation).toInt()
        )

        val adsInterval = remoteConfigManager.getAdsInterval()

        // These callbacks are handed to the controller. They route user actions on feed items back
        // into this fragment, its host activity and the view model.
        val feedCallbacks = object : FeedCallbacks {

            override val analytics: AnalyticsLogger = viewModel.analytics

            override val preferences: AppPreferences = viewModel.preferences

            override val isBlocked: Boolean
                get() = (activity as TalveLorActivity).showTabs() || (activity as TalveLorActivity).hideTabs()

            // This is the fragment's own lifecycle, not viewLifecycleOwner's, so it outlives a
            // destroyed view.
            override val lifecycle: Lifecycle =
                this@TalveLorFragment.lifecycle

            override fun saveMeme(
                meme: Meme,
                onSuccess: () -> Unit,
                onFail: (cause: Throwable, error: String?) -> Unit
            ) {
                // The failure is always passed on to the caller first. A snackbar is shown only
                // when the failure carries a non-null message.
                memeFileManager.saveMeme(
                    this@TalveLorFragment,
                    meme,
                    ScreenSource.FEED,
                    onSuccess
                ) { throwable, error ->
                    onFail(throwable, error)
                    if (error != null) {
                        Snackbar.make(binding.root, error, Snackbar.LENGTH_SHORT).apply {
                            view.setBackgroundResource(R.color.vividTangerine)
                            view.findViewById<TextView>(R.id.snackbar_text).setTextColor(
                                ContextCompat.getColor(requireContext(), R.color.outerSpace)
                            )
                        }.show()
                    }
                }
            }

            override fun unlikeMeme(meme: Meme) = viewModel.unloysMeme(meme)

            // The host activity is told about the feed state before the like reaches the view
            // model.
            override fun likeMeme(meme: Meme) {
                (activity as TalveLorActivity).updateFeedState()
                viewModel.loysMeme(meme)
            }

            override fun undislikeMeme(meme: Meme) = viewModel.undisloysMeme(meme)

            override fun dislikeMeme(meme: Meme) = viewModel.disloysMeme(meme)

            override fun watchAd(meme: Meme, onDone: () -> Unit) =
                memeFileManager.watchAd(this@TalveLorFragment, meme, ScreenSource.FEED, onDone)

            override fun onRetry() = viewModel.loadNextDose()
        }

        // The ads interval comes from remote config once per setup, so a later config change takes
        // effect only when the view is next created.
        feedController = FeedController(
            adsInterval,
            mrecLayoutLazy,
            callbacks = feedCallbacks
        )

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. Each
        // state is pushed in full to the controller, and the visibility of both the loading view
        // and the list follows isInitialLoading.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Timber.d("nextDoseLoading = ${state.nextDoseLoading}, items = ${state.items}")
            feedController.setData(state)
            binding.loadingView.setVisible(state.isInitialLoading)
            binding.memesPager.setInvisible(state.isInitialLoading)
        }

        val context = binding.memesPager.context

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.memesPager.setLayoutManager(layoutManager)

        // The corner overlay is added only when the current theme sets kekShouldApplyFeedCorners
        // to true.
        if (requireContext().getStyleBoolean(R.attr.kekShouldApplyFeedCorners)) {
            binding.memesPager.addItemDecoration(object : RecyclerView.ItemDecoration() {

                private val topDrawable = ResourcesCompat.getDrawable(
                    resources, R.drawable.inner_border_cornered_fill_background_feed, null
                )!!

                private val borderDrawable = ResourcesCompat.getDrawable(
                    resources, R.drawable.inner_border_cornered_background_feed, null
                )!!

                private val bottomDrawable = ResourcesCompat.getDrawable(
                    resources, R.drawable.inner_cornered_background_feed, null
                )!!

                // Everything is clipped to a 56dp strip at the top. Because top is 0, clipTop
                // equals clipBottom / 2. For clipBottom 200 px, clipTop is 100, but the outer clip
                // still limits drawing to 56dp. The fill and border are drawn only when the
                // straddling child reaches at least 32dp down. The bottom drawable is always drawn
                // over the whole strip.
                private fun drawDecoration(c: Canvas, parent: RecyclerView, clipBottom: Int) = with(c) {
                    val parentWidth = parent.width
                    val top = 0
                    val bottom = top + dpToPx(56)

                    save()
                    clipRect(0, top, parentWidth, bottom)

                    val clipTop = top + clipBottom / 2 - top
                    if (clipTop > 0 && clipBottom >= dpToPx(32)) {
                        save()
                        clipRect(0, top, parentWidth, clipTop)

                        topDrawable.setBounds(0, top, parentWidth, top + clipTop)
                        topDrawable.draw(c)

                        borderDrawable.setBounds(0, top, parentWidth, top + clipTop)
                        borderDrawable.draw(c)

                        restore()
                    }

                    bottomDrawable.setBounds(0, top, parentWidth, bottom)
                    bottomDrawable.draw(this)

                    restore()
                }

                // A child straddles the top edge when its decorated top is at or above 0 and its
                // bottom is at or below it. Any such child that is not the ad passes its bottom
                // edge as the clip height. When no child qualifies, the call with 0 draws only the
                // bottom drawable.
                override fun onDrawOver(
                    canvas: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    var drawn = false

                    for (i in 0 until layoutManager.childCount) {
                        val child: View = layoutManager.getChildAt(i) ?: continue

                        val top = layoutManager.getDecoratedTop(child)
                        val bottom = layoutManager.getDecoratedBottom(child)
                        if (top <= 0 && bottom >= 0 && child.id != R.id.ad) {
                            drawDecoration(canvas, parent, bottom)
                            drawn = true
                        }
                    }

                    if (!drawn) {
                        drawDecoration(canvas, parent, 0)
                    }
                }
            })
        }

        // Attaching the tracker makes Epoxy report visibility changes to models on this
        // RecyclerView.
        EpoxyVisibilityTracker().attach(binding.memesPager)

        binding.memesPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            private var lastPosition = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val offset = recyclerView.computeVerticalScrollOffset()
                // && binds tighter than ||, so tabs show on a fast upward scroll (dy below -10) or
                // on any upward scroll within 10 px of the top. Tabs hide when dy is above 2.
                // Smaller movements leave them unchanged.
                if (dy < -10 || dy < 0 && offset < 10) {
                    (activity as TalveLorActivity).showTabs()

                } else if (dy > 2) {
                    (activity as TalveLorActivity).hideTabs()
                }

                loadMoreIfNearEnd()

                // Remembering the last position means logFeedEnd fires once each time the last
                // item becomes visible, rather than on every scroll event while it stays on
                // screen.
                val position = layoutManager.findLastVisibleItemPosition()
                if (lastPosition != position) {
                    lastPosition = position
                    if (position != RecyclerView.NO_POSITION && position == layoutManager.itemCount - 1) {
                        viewModel.analytics.logFeedEnd()
                    }
                }
            }
        })

        binding.memesPager.setAdapter(feedController.adapter)

        // The stored id string is hashed the same way as Epoxy string ids so it can be compared
        // with each model's id().
        val firstMemeId = IdUtils.hashString64Bit(viewModel.lastViewedMemeId)

        feedController.addModelBuildListener(object : OnModelBuildFinishedListener {

            override fun onModelBuildFinished(result: DiffResult) {
                // The listener removes itself, so the jump to the saved position happens only
                // after the first build and never overrides later scrolling.
                feedController.removeModelBuildListener(this)

                val adapter = feedController.adapter
                val list = adapter.copyOfModels

                // A missing event or a missing inner value counts as not viewed.
                val alreadyViewed = viewModel.loadingEvent.value
                    ?.value == true

                // Start at the last viewed meme, or at the next meme after it if it was already viewed
                val firstMemeIndex = list.indexOfFirst { it.id() == firstMemeId }
                // Example: models [meme A, ad, meme B], with A last viewed and already viewed. The
                // search starts at index 1, skips the ad because it is not a MemeModel2, and
                // returns 2. When no meme follows, or when A is not found, the list starts at 0.
                val firstNotViewedMemeIndex = when {
                    firstMemeIndex == -1 -> 0
                    !alreadyViewed -> firstMemeIndex
                    else ->
                        (firstMemeIndex + 1 until list.size)
                            .firstOrNull { list[it] is MemeModel2 } ?: 0
                }

                Timber.d("firstNotViewedMemeIndex $firstNotViewedMemeIndex")

                binding.memesPager.scrollToPosition(firstNotViewedMemeIndex)
            }
        })

        // Builds the same bitmap request, with the feed's meme options, that each feed item uses,
        // so a preloaded image can serve the later real load.
        fun preloadBitmap(requestManager: RequestManager, model: MemeModel2): RequestBuilder<*> =
            requestManager.asBitmap()
                .applyMemeOptionsFeed(model.meme)
                .load(model.meme.imageSrc)

        // Preloads images for up to 5 items ahead, for MemeModel2 models only. Preload failures
        // are only logged. The signature lambda returns null, so no extra cache key is added.
        binding.memesPager.addGlidePreloader(
            feedController,
            Glide.with(this),
            5,
            object : Function2<Context, RuntimeException, Unit> {

                override fun invoke(context: Context, error: RuntimeException) {
                    Timber.e(error, "preloadError")
                }
            },
            EpoxyModelPreloader.with(
                emptyList<Int>(),
                MemeModel2::class.java,
                object : Function1<View, ViewMetadata?> {

                    override fun invoke(view: View) = ViewMetadata.getDefault(view)
                },
                { _: com.airbnb.epoxy.EpoxyModel<*> -> null },
                { model: MemeModel2, preloadView: GlidePreloadRequestHolder, viewData: ViewData<ViewMetadata?> ->
                    preloadView.startRequest(viewData) { requestManager: RequestManager ->
                        preloadBitmap(requestManager, model)
                    }
                }
            )
        )



        // On reconnect the current state is pushed again to rebuild models, such as a retry row.
        // Then the near-end check runs so loading resumes without waiting for a scroll.
        viewModel.connectivityMonitor.observe(viewLifecycleOwner) { isConnected ->
            Timber.d("connectivity changed $isConnected")
            if (isConnected) {
                feedController.setData(viewModel.state.value)
                loadMoreIfNearEnd()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTalvelorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from another screen or from the background logs
        // a new entry.
        analytics.logScreenEntered(ScreenSource.FEED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupFeed needs the binding from onCreateView and a live viewLifecycleOwner, so it runs
        // here and not in onCreate.
        setupFeed()
        socialDialogController.observe(this)
    }
}
