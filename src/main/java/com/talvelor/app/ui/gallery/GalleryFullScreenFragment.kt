/*
 * Shows the gallery memes from the activity-scoped view model full screen in a swipeable pager,
 * with save, share, remove and close actions. Each list from viewModel.memes goes to the
 * controller; after the first model build the pager jumps to the selected meme, and after later
 * builds it re-selects the current page. Each page selection writes viewModel.selectedMeme and
 * logs analytics, and the selectedMeme observer then resets the save and share buttons. The
 * shared-element enter transition is postponed on a fresh view and starts only when the controller
 * reports the selected meme's id. Save and share callbacks change the buttons only if the meme
 * they started with is still selected.
 */
package com.talvelor.app.ui.gallery

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Transition
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.google.android.material.snackbar.Snackbar
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.binding.FragmentGalleryFullscreenBinding
import com.talvelor.app.data.Meme
import com.talvelor.app.data.auth.MemeFileManager
import com.talvelor.app.ui.TalveLorActivity
import com.talvelor.app.ui.feed.TalveLorViewModel
import com.talvelor.app.ui.view.TalveLorConstraintLayout
import com.talvelor.app.ui.view.MemeView
import com.talvelor.app.view.dp
import com.talvelor.app.view.getModelPositionById

import dagger.android.support.DaggerFragment

import java.lang.ref.WeakReference

import javax.inject.Inject
import timber.log.Timber

import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Fragment-level state (binding, controller, file manager) is created in onCreateView and
 * onViewCreated, and the setup helpers rely on that order.
 */
class GalleryFullScreenFragment : DaggerFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AnalyticsLogger

    /**
     * Scoped to the hosting activity, so the meme list and the selected meme outlive this
     * fragment's view.
     */
    private val viewModel: TalveLorViewModel by activityViewModels { viewModelFactory }

    /**
     * Holds the page last seen at transformer position 0. The shared-element callback reads it to
     * choose which views to animate. It is weak so a recycled page is not kept alive.
     */
    private var currentMemeView: WeakReference<View?> = WeakReference(null)

    /**
     * -1 means no drag is in progress. The first ACTION_MOVE records the start, and ACTION_UP sets
     * it back to -1.
     */
    private var swipeStartY = -1f

    /**
     * Created in onViewCreated before the click listeners are set, because those listeners call
     * it.
     */
    private lateinit var memeFileManager: MemeFileManager

    private lateinit var binding: FragmentGalleryFullscreenBinding
    private lateinit var galleryFullScreenController: GalleryFullScreenController

    /**
     * Combines four transforms over 250 ms and makes the window ignore touches while the
     * transition runs. The flag is cleared on both end and cancel, so the window is not left
     * untouchable.
     */
    private fun FragmentGalleryFullscreenBinding.setupSharedElementTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionSet().apply {
                addTransition(ChangeImageTransform())
                addTransition(ChangeBounds())
                addTransition(ChangeTransform())
                addTransition(ChangeClipBounds())

                duration = 250
                addListener(object : Transition.TransitionListener {
                    override fun onTransitionStart(transition: Transition?) {
                        // The flag is set only while the fragment is visible and not being
                        // removed, so leaving the screen does not lock input.
                        if (!isRemoving && isVisible) {
                            activity?.window?.setFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            )
                        }
                    }

                    override fun onTransitionEnd(transition: Transition?) {
                        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }

                    override fun onTransitionCancel(transition: Transition?) {
                        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }

                    override fun onTransitionPause(transition: Transition?) {}
                    override fun onTransitionResume(transition: Transition?) {}
                })
            }

            // Replaces the default mapping with views from the centred page. names must hold at
            // least three entries. A visible state view is mapped alone under names[0]; otherwise
            // the card and the image go under names[1] and names[2]. With no recorded page the map
            // stays empty.
            setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(
                    names: MutableList<String>,
                    sharedElements: MutableMap<String, View>
                ) {
                    sharedElements.clear()
                    currentMemeView.get()?.let { memeView ->
                        if (memeView.findViewById<View>(R.id.stateView).visibility == View.VISIBLE) {
                            sharedElements[names[0]] = memeView.findViewById<View>(R.id.stateView)
                        } else {
                            sharedElements[names[1]] =
                                memeView.findViewById<View>(R.id.imageViewCard)
                            sharedElements[names[2]] = memeView.findViewById<ImageView>(R.id.imageView)
                        }
                    }
                }
            })
        }
    }

    /**
     * Acts only on the current selection and does nothing if none is selected.
     */
    private fun deleteMeme(showToast: Boolean) {
        viewModel.selectedMeme.value?.run {
            viewModel.unloysMeme(this, true)
            if (showToast) {
                Toast.makeText(context, R.string.meme_removed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun FragmentGalleryFullscreenBinding.setupClickListeners() {
        closeBtn.setOnClickListener { navigateBack() }
        removeBtn.setOnClickListener {
            // When the dialog is shown, the result comes back through onActivityResult with
            // REMOVE_MEME_REQUEST_CODE, and the delete happens there.
            if (viewModel.preferences.shouldShowRemoveMemeDialog) {
                RemoveMemeDialog()
                    .apply { setTargetFragment(this@GalleryFullScreenFragment, REMOVE_MEME_REQUEST_CODE) }
                    .show(parentFragmentManager, "REMOVE_MEME_CONFIRMATION_DIALOG")

            } else {
                deleteMeme(true)
            }
        }
        // Both save buttons share this listener. Both are made unclickable so a second save cannot
        // start while one runs. After a success they stay unclickable until updateSaveButtons
        // resets them for a new selection.
        val saveClick = View.OnClickListener {
            viewModel.selectedMeme.value ?.let { currentMeme ->
                saveBtn.isClickable = false
                saveFailedBtn.isClickable = false
                showSaveProgress(true)
                memeFileManager.saveMeme(this@GalleryFullScreenFragment,
                    currentMeme,
                    AnalyticsLogger.ScreenSource.GALLERY,
                    {
                    // currentMeme is captured at tap time. If the user swiped to another meme
                    // before the result arrived, the buttons now belong to that meme and are left
                    // alone.
                    if (currentMeme == viewModel.selectedMeme.value) {
                        showSavedState(true)
                    }},
                    { error: Throwable?, message: String? ->
                    if (currentMeme == viewModel.selectedMeme.value) {
                        saveBtn.isClickable = true
                        saveFailedBtn.isClickable = true
                        showSaveFailedState(true)
                        // A failure with no message only restores the buttons and shows the failed
                        // state, without a snackbar.
                        message ?.let {
                            val snackbar = Snackbar.make(this@GalleryFullScreenFragment.binding.root, it, Snackbar.LENGTH_SHORT)
                            snackbar.view.setBackgroundResource(R.color.vividTangerine)
                            snackbar.view.findViewById<TextView>(R.id.snackbar_text)
                                .setTextColor(ContextCompat.getColor(requireContext(), R.color.outerSpace))
                            snackbar.show()
                        }
                    }
                })
            }
        }
        saveBtn.setOnClickListener(saveClick)
        saveFailedBtn.setOnClickListener(saveClick)
        // The loading state ends either through this callback or through onActivityResult with
        // SHARE_REQUEST_CODE.
        shareBtn.setOnClickListener {
            viewModel.selectedMeme.value ?.let { currentMeme ->
                setShareLoading(true)
                memeFileManager.shareMeme(this@GalleryFullScreenFragment,
                    currentMeme,
                    AnalyticsLogger.ScreenSource.GALLERY,
                    {
                    if (currentMeme == viewModel.selectedMeme.value) {
                        setShareLoading(false)
                    }
                })
            }
        }
    }

    private fun FragmentGalleryFullscreenBinding.setupViewPager() {
        galleryFullScreenController = GalleryFullScreenController(object :
            MemeActionCallback {
            // Only the callback for the selected meme's idHash resumes the enter transition
            // postponed in onCreateView. Callbacks for neighbouring pages are ignored.
            override fun onMemeClicked(memeId: Long) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewModel.selectedMeme.value ?.let {
                        if (memeId == it.idHash) {
                            startPostponedEnterTransition()
                        }
                    }
                }
            }
        })
        memesPager.adapter = galleryFullScreenController.adapter
        memesPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Starts false and becomes true at the first scroll state change, and nothing sets it
            // back. Selections before any scroll are logged as TAP and all later ones as SWIPE.
            private var swiped = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                swiped = true
            }

            override fun onPageSelected(i: Int) {
                super.onPageSelected(i)
                // Read only for logging; the selection itself uses i.
                val currentPosition: Int = memesPager.currentItem
                Timber.d("onPageSelected currentPosition $currentPosition")
                onMemeSelected(i, swiped)
            }
        })
        // Keeps five pages on each side bound, so nearby pages, and their zoom state, stay alive
        // while swiping.
        memesPager.setOffscreenPageLimit(5)
        val pageTransformer = CompositePageTransformer()
        pageTransformer.addTransformer(object : ViewPager2.PageTransformer {
            override fun transformPage(page: View, position: Float) {
                // A page exactly one width away has just left the screen. Its zoom is reset so it
                // comes back unzoomed, and errors from lookup or reset are ignored.
                if (position == -1f || position == 1f) {
                    try {
                        page.findViewById<MemeView>(R.id.memeView)?.resetScale()
                    } catch (ex: Exception) {
                        // no-op
                    }
                }
                // Position 0 is the fully centred page. It is recorded for the shared-element
                // mapping, and its MemeView's scale matrix is handed to the container.
                if (position == 0f) {
                    currentMemeView = WeakReference(page)
                    try {
                        currentMemeView.get()?.run {
                            findViewById<MemeView>(R.id.memeView)?.let {
                                binding.container.setWatchedScaleMatrix(it.scaleMatrix)
                            }
                        }
                    } catch (ex: Exception) {
                        // no-op
                    }
                }
            }
        })
        memesPager.setPageTransformer(pageTransformer)
    }

    /**
     * The container takes vertical gestures and follows the finger at a quarter of the distance.
     * On release, a shift of more than 8 dp closes the screen; a smaller shift springs back over
     * 200 ms. For example, a 40 dp drag moves the view 10 dp and closes, while a 24 dp drag moves
     * it 6 dp and springs back.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun FragmentGalleryFullscreenBinding.setupSwipeDismiss() {
        container.interceptType = TalveLorConstraintLayout.InterceptType.VERTICAL
        container.setOnTouchListener { v: View, ev: MotionEvent ->
            when (ev.action) {
                MotionEvent.ACTION_MOVE -> {
                    // ACTION_DOWN is not handled, so the first move sets the baseline, and that
                    // move translates nothing.
                    if (swipeStartY == -1f) {
                        swipeStartY = ev.rawY
                    } else {
                        val diff = ev.rawY - swipeStartY
                        v.translationY = diff / 4
                    }
                }
                MotionEvent.ACTION_UP -> {
                    swipeStartY = -1f
                    if (abs(v.translationY) > 8.dp) {
                        navigateBack()
                    } else {
                        v.animate()
                            .setDuration(200)
                            .setInterpolator(LinearInterpolator())
                            .translationY(0f)
                            .start()
                    }
                }
            }
            // Returning false leaves the event unconsumed by this listener.
            false
        }

    }

    /**
     * Animated branch: fades the failed button in and the progress out over 200 ms. The other
     * branch switches the views at once with no animation.
     */
    private fun FragmentGalleryFullscreenBinding.showSaveFailedState(visible: Boolean) {
        if (visible) {
            saveFailedBtn.alpha = 0f
            saveFailedBtn.visibility = View.VISIBLE
            saveFailedBtn.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)

            saveProgress.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(ProgressFadeOutListener(saveProgress))
        } else {
            saveFailedBtn.visibility = View.VISIBLE
            saveProgress.visibility = View.INVISIBLE
        }
    }

    /**
     * Back to the idle state: only the plain save button shows and both save buttons accept taps
     * again.
     */
    private fun FragmentGalleryFullscreenBinding.resetSaveButtons() {
        saveBtn.isClickable = true
        saveFailedBtn.isClickable = true
        saveBtn.visibility = View.VISIBLE
        savedBtn.visibility = View.INVISIBLE
        saveFailedBtn.visibility = View.INVISIBLE
    }

    /**
     * The progress replaces whichever button started the save: the failed button on a retry,
     * otherwise the save button.
     */
    private fun FragmentGalleryFullscreenBinding.showSaveProgress(visible: Boolean) {
        val animateOutView = if (saveFailedBtn.visibility == View.VISIBLE) {
            saveFailedBtn
        } else {
            saveBtn
        }
        if (visible) {
            saveProgress.alpha = 0f
            saveProgress.visibility = View.VISIBLE
            saveProgress.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)

            animateOutView.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(ImageFadeOutListener(animateOutView))
        } else {
            saveProgress.visibility = View.VISIBLE
            animateOutView.visibility = View.INVISIBLE
        }
    }

    /**
     * Fades out the progress if a save was running, otherwise the save button. The non-animated
     * branch is used by updateSaveButtons to show the saved look at once.
     */
    private fun FragmentGalleryFullscreenBinding.showSavedState(visible: Boolean) {
        val animateOutView = if (saveProgress.visibility == View.VISIBLE) {
            saveProgress
        } else {
            saveBtn
        }
        if (visible) {
            savedBtn.alpha = 0f
            savedBtn.visibility = View.VISIBLE
            savedBtn.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)

            animateOutView.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(ViewFadeOutListener(animateOutView))
        } else {
            savedBtn.visibility = View.VISIBLE
            animateOutView.visibility = View.INVISIBLE
        }
    }

    /**
     * Ad memes, memes whose isNextDoseLoading is true, and a null selection get disabled buttons
     * in the idle state. Otherwise isViewed chooses between the instant saved look and the idle
     * state.
     */
    private fun FragmentGalleryFullscreenBinding.updateSaveButtons(meme: Meme?) {
        if (meme != null && !meme.isAdMeme && !meme.isNextDoseLoading) {
            saveBtn.isEnabled = true
            savedBtn.isEnabled = true
            if (meme.isViewed) {
                showSavedState(false)
            } else {
                resetSaveButtons()
            }
        } else {
            saveBtn.isEnabled = false
            savedBtn.isEnabled = false
            resetSaveButtons()
        }
    }

    /**
     * Swaps the share button for its progress indicator and blocks taps while loading.
     */
    private fun FragmentGalleryFullscreenBinding.setShareLoading(loading: Boolean) {
        if (loading) {
            shareProgress.visibility = View.VISIBLE
            shareBtn.visibility = View.INVISIBLE
            shareBtn.isClickable = false
        } else {
            shareProgress.visibility = View.INVISIBLE
            shareBtn.visibility = View.VISIBLE
            shareBtn.isClickable = true
        }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * firstLoad is a shared mutable reference, so only the first model build after the view is
     * created jumps to the selection. An empty list clears the selection and leaves the screen. A
     * null list throws at the !! check.
     */
    private class ModelListObserver(
        private val fragment: GalleryFullScreenFragment,
        private val firstLoad: Ref.BooleanRef
    ) : Observer<PagedList<Meme>> {
        override fun onChanged(cachedItems: PagedList<Meme>?) {
            if (cachedItems!!.size == 0) {
                fragment.viewModel.setSelectedMeme(null)
                fragment.navigateBack()
                return
            }
            // The listener is added before submitList so it catches the build for this list. It
            // removes itself when it runs, so each submit gets one callback.
            fragment.galleryFullScreenController.addModelBuildListener(ModelBuildListener(this))
            fragment.galleryFullScreenController.submitList(cachedItems)
        }

        private class ModelBuildListener(
            private val observer: ModelListObserver
        ) : OnModelBuildFinishedListener {
            override fun onModelBuildFinished(result: DiffResult) {
                val fragment = observer.fragment
                fragment.galleryFullScreenController.removeModelBuildListener(this)
                // On the first build jump straight to the selected meme, later builds only refresh the current page
                if (observer.firstLoad.element) {
                    observer.firstLoad.element = false
                    val adapter = fragment.galleryFullScreenController.adapter
                    // With no selection, the lookup uses id 0L. The position found is passed to
                    // setCurrentItem without smooth scroll, so the pager lands on the meme
                    // directly.
                    val selectedPosition = adapter.getModelPositionById(fragment.viewModel.selectedMeme.value?.idHash ?: 0L)
                    Timber.d("cachedItems first changed currentPosition $selectedPosition")
                    fragment.binding.memesPager.setCurrentItem(selectedPosition, false)
                } else {
                    Timber.d("cachedItems changed currentPosition ${fragment.binding.memesPager.currentItem}")
                    // After 10 ms the current page is selected again and logged as a swipe.
                    // requestTransform reruns the page transformer so currentMemeView and the
                    // watched scale matrix match the page after the diff.
                    fragment.binding.memesPager.postDelayed({
                        Timber.d("cachedItems delayed changed currentPosition ${fragment.binding.memesPager.currentItem}")
                        fragment.onMemeSelected(fragment.binding.memesPager.currentItem, true)
                        fragment.binding.memesPager.requestTransform()
                    }, 10L)
                }
            }
        }
    }

    /**
     * Only GalleryFullScreenModel positions change the selection and log analytics; any other
     * model at that position is ignored.
     */
    private fun onMemeSelected(currentPosition: Int, swiped: Boolean) {
        Timber.d("onMemeSelected currentPosition $currentPosition")
        val model = galleryFullScreenController.adapter.getModelAtPosition(currentPosition)
        if (model is GalleryFullScreenModel) {
            val meme = model.meme
            viewModel.setSelectedMeme(meme)

            if (swiped) {
                analytics.logGalleryMemeOpened(meme.id, AnalyticsLogger.ActionType.SWIPE)
            } else {
                analytics.logGalleryMemeOpened(meme.id, AnalyticsLogger.ActionType.TAP)
            }
        }
    }

    /**
     * Hides the view at the end of its fade and restores alpha to 1, so a later instant VISIBLE
     * shows it fully opaque.
     */
    private class ProgressFadeOutListener(private val progressBar: ProgressBar) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            progressBar.visibility = View.INVISIBLE
            progressBar.alpha = 1f
        }
    }

    /**
     * Same hide-and-restore as ProgressFadeOutListener, for the image buttons.
     */
    private class ImageFadeOutListener(private val imageView: ImageView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            imageView.visibility = View.INVISIBLE
            imageView.alpha = 1f
        }
    }

    /**
     * Same hide-and-restore for any view; showSavedState uses it because it may fade either the
     * progress or a button.
     */
    private class ViewFadeOutListener(private val animateOutView: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animateOutView.visibility = View.INVISIBLE
            animateOutView.alpha = 1f
        }
    }

    /**
     * A share result always ends the share loading state. A remove result deletes without a toast
     * only on RESULT_OK. The KEY_DONT_SHOW_AGAIN extra also turns off later confirmations and logs
     * that choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SHARE_REQUEST_CODE) {
            binding.setShareLoading(false)
        } else if (requestCode == REMOVE_MEME_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getBooleanExtra("KEY_DONT_SHOW_AGAIN", false)) {
                    viewModel.preferences.shouldShowRemoveMemeDialog = false
                    analytics.logSafeGalleryRemoveClick(false, AnalyticsLogger.ScreenSource.GALLERY)
                }
                deleteMeme(false)
            }
        }
    }

    /**
     * Transitions are configured before postponing. The postpone happens only on a fresh creation;
     * a restored instance does not wait for onMemeClicked.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGalleryFullscreenBinding.inflate(inflater, container, false)
        binding.setupSharedElementTransitions()
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                postponeEnterTransition()
            }
        }
        return binding.root
    }

    /**
     * Runs on every resume, so the header and tabs stay hidden when returning here. It assumes the
     * host is a TalveLorActivity and throws otherwise.
     */
    override fun onResume() {
        super.onResume()
        (activity as TalveLorActivity).hideHeaderAndTabs()
    }

    /**
     * memeFileManager and the controller must exist before the click listeners and the memes
     * observer use them. A new firstLoad per view means a recreated view jumps to the selection
     * again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setupSwipeDismiss()
        memeFileManager = MemeFileManager(viewModel.analytics, viewModel.preferences)
        binding.setupViewPager()
        binding.setupClickListeners()
        val firstLoad = Ref.BooleanRef()
        firstLoad.element = true
        viewModel.memes.observe(viewLifecycleOwner, ModelListObserver(this, firstLoad))
        // Each change of selection restores the save buttons for the new meme and clears any
        // leftover share loading.
        viewModel.selectedMeme.observe(viewLifecycleOwner, { meme ->
            binding.updateSaveButtons(meme)
            binding.setShareLoading(false)
        })
    }

    /**
     * The request codes tell the two results in onActivityResult apart.
     */
    companion object {
        const val SHARE_REQUEST_CODE = 1

        const val REMOVE_MEME_REQUEST_CODE = 2003462750
    }
}
