/*
 * Shows the memes from the activity-scoped view model in a two-column staggered grid built by an
 * Epoxy controller, and opens the full-screen gallery with shared-element transitions when a meme
 * is tapped. The enter transition is postponed and then started once a layout with items completes
 * or a scroll settles. On the way out, a shared-element callback maps the selected meme's item
 * views. The visible range is saved when the view is destroyed, and the first model build
 * afterwards uses it to decide whether to jump to the selected meme; later builds smooth-scroll to
 * the top.
 */
package com.talvelor.app.ui.gallery

import android.os.Build
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.binding.FragmentGalleryFeedBinding
import com.talvelor.app.data.Meme
import com.talvelor.app.ui.TalveLorActivity
import com.talvelor.app.ui.feed.TalveLorViewModel
import com.talvelor.app.view.findFirstVisibleItemPosition
import com.talvelor.app.view.findLastVisibleItemPosition
import com.talvelor.app.view.getColorHexFromAttr
import com.talvelor.app.view.getModelPositionById
import com.talvelor.app.view.setHtmlText
import com.talvelor.app.view.setVisible
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import timber.log.Timber

class GalleryFeedFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AnalyticsLogger

    private lateinit var binding: FragmentGalleryFeedBinding
    private lateinit var galleryController: GalleryFeedController

    /**
     * Passing requireActivity() as the owner shares one view model, and so the selected meme, with
     * other fragments of the same activity. The factory is injected, so this must not be read
     * before injection.
     */
    private val viewModel: TalveLorViewModel by viewModels(
        { requireActivity() },
        { viewModelFactory }
    )

    /**
     * Both stay NO_POSITION until the first onDestroyView. With -1..-1, any position of 0 or more
     * counts as outside the range, so the first build scrolls.
     */
    private var firstVisiblePosition: Int = RecyclerView.NO_POSITION
    private var lastVisiblePosition: Int = RecyclerView.NO_POSITION
    /**
     * Stops startPostponedEnterTransition from running on every layout pass. setupExitTransition
     * clears it so the next postponed transition can start again.
     */
    private var transitionStarted = false
    /**
     * False means the next model build restores the position around the selected meme and sets
     * this flag. True means later builds smooth-scroll to the top.
     */
    private var scrollPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These android.transition classes need API 21. The set animates bounds, matrix, transform
        // and clip of the shared views together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transitionSet = TransitionSet()
            transitionSet.addTransition(ChangeImageTransform())
            transitionSet.addTransition(ChangeBounds())
            transitionSet.addTransition(ChangeTransform())
            transitionSet.addTransition(ChangeClipBounds())
            sharedElementEnterTransition = transitionSet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentGalleryFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Remember the visible range so the selected meme is only scrolled to when it is outside of it
        firstVisiblePosition = (binding.galleryRecyclerView.layoutManager as StaggeredGridLayoutManager)
            .findFirstVisibleItemPosition()
        lastVisiblePosition = (binding.galleryRecyclerView.layoutManager as StaggeredGridLayoutManager)
            .findLastVisibleItemPosition()
        // Cleared so the first build after the view is recreated restores the selected position
        // instead of scrolling to the top.
        scrollPending = false
    }

    override fun onResume() {
        super.onResume()
        analytics.logScreenEntered(AnalyticsLogger.ScreenSource.GALLERY)
        (activity as TalveLorActivity).showTopMenu()
        // Prefetches only when memes are already loaded. Otherwise the memes observer calls
        // loadFirstPage once a non-empty list arrives while resumed.
        if (viewModel.memes.value?.isNotEmpty() == true) {
            loadFirstPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        galleryController = GalleryFeedController(object : OnMemeClickListener {
            override fun onMemeClick(position: Int, meme: Meme, view: View) {
                val navController = findNavController()
                // A second tap before navigation finishes would find the destination already
                // changed, so it is only logged.
                if (navController.currentDestination?.id == R.id.galleryFeed) {
                    viewModel.setSelectedMeme(meme)
                    // Transition names include the meme id, so the full-screen screen must give
                    // its views the same names for the animation to pair them.
                    val extras = FragmentNavigatorExtras(
                        view.findViewById<View>(R.id.stateView) to "stateView${meme.id}",
                        view.findViewById<View>(R.id.imageViewCard) to "memeImageViewCard${meme.id}",
                        view.findViewById<View>(R.id.imageView) to "memeImageView${meme.id}"
                    )
                    findNavController().navigate(
                        R.id.action_galleryFeed_to_galleryFullScreen,
                        null,
                        null,
                        extras
                    )
                } else {
                    Timber.w("Double transition to GalleryFullScreen is detected")
                }
            }
        })
        // Without an item animator, diffs apply immediately instead of animating item changes.
        binding.galleryRecyclerView.itemAnimator = null
        binding.galleryRecyclerView.layoutManager = object :
            StaggeredGridLayoutManager(2, VERTICAL) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                // Starts the postponed transition on the first completed layout that has items, so
                // the shared-element targets exist as laid-out views.
                if (state == null) return
                if (state.itemCount > 0 && !transitionStarted &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ) {
                    transitionStarted = true
                    startPostponedEnterTransition()
                }
            }

            override fun getGapStrategy(): Int {
                return GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            }
        }
        binding.galleryRecyclerView.adapter = galleryController.adapter
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // One-shot listener: the first time scrolling becomes idle, it starts the postponed
            // transition and unregisters itself.
            binding.galleryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        transitionStarted = true
                        startPostponedEnterTransition()
                        recyclerView.removeOnScrollListener(this)
                    }
                }
            })
        }
        binding.emptyText.setHtmlText(
            getString(R.string.gallery_empty, requireContext().getColorHexFromAttr(R.attr.kekColorExtra)))
        // The build listener is added before submitList so it sees the build this list triggers.
        // It then removes itself, so it runs once per emission.
        viewModel.memes.observe(viewLifecycleOwner) { memes ->
            galleryController.addModelBuildListener(object : OnModelBuildFinishedListener {
                override fun onModelBuildFinished(result: DiffResult) {
                    galleryController.removeModelBuildListener(this)
                    if (scrollPending) {
                        // Reached on builds after the first since the view was created, for
                        // example when the list changes while the screen is shown.
                        binding.galleryRecyclerView.smoothScrollToPosition(0)
                    } else {
                        scrollPending = true
                        val modelPosition = galleryController.adapter.getModelPositionById(
                            viewModel.selectedMeme.value?.idHash ?: 0L
                        )
                        // Example: if the saved range was 4..9 and the selected meme sits at 12,
                        // the grid jumps so that item 12 is at the top. If it sits at 6, the grid
                        // stays put.
                        if (!isPositionInRange(modelPosition)) {
                            (binding.galleryRecyclerView.layoutManager as StaggeredGridLayoutManager)
                                .scrollToPositionWithOffset(modelPosition, 0)
                        }
                    }
                }
            })
            galleryController.submitList(memes)
            val isEmptyListVisible = memes.isEmpty()
            binding.emptyText.setVisible(isEmptyListVisible)
            if (!isEmptyListVisible) {
                // Runs for each non-empty list. It postpones the enter transition again, so the
                // layout or scroll hooks above must start it.
                setupExitTransition()
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    loadFirstPage()
                }
            }
        }
    }

    /**
     * Both bounds are inclusive.
     */
    private fun isPositionInRange(position: Int): Boolean {
        return firstVisiblePosition <= position && lastVisiblePosition >= position
    }

    private fun loadFirstPage() {
        // Asks the view model to prefetch around index 0.
        viewModel.prefetchAround(0)
    }

    private fun setupExitTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        // Re-arms the layout hook so the next completed layout with items starts the transition
        // postponed below.
        if (transitionStarted) transitionStarted = false
        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>, sharedElements: MutableMap<String, View>
            ) {
                // The default mapping is discarded, and only the selected meme's views are mapped.
                // If its holder is not attached, for example because it was scrolled off, nothing
                // is shared.
                sharedElements.clear()
                viewModel.selectedMeme.value?.let { selectedMeme ->
                    binding.galleryRecyclerView.findViewHolderForItemId(selectedMeme.idHash)?.itemView?.let { itemView ->
                        if (itemView.findViewById<FrameLayout>(R.id.stateView).visibility == View.VISIBLE) {
                            sharedElements[names[0]] = itemView.findViewById<FrameLayout>(R.id.stateView)
                        } else {
                            sharedElements[names[1]] = itemView.findViewById(R.id.imageViewCard)
                            sharedElements[names[2]] = itemView.findViewById<ImageView>(R.id.imageView)
                        }
                    }
                }
            }
        })
        // Paired with startPostponedEnterTransition in onLayoutCompleted and the scroll listener.
        postponeEnterTransition()
    }
}
