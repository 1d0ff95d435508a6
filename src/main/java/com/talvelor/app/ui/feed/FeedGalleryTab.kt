/*
 * Runs an "added to favorites" animation on the gallery tab of a bottom tab bar, using two sets of
 * views: an overlay placed in the real gallery tab (a GIF icon and a text) and a separate fake tab
 * inflated from a stub and centered over it. The constructor inflates both, positions them once
 * layout is done, and uses Glide to load the same themed GIF into each, keeping the GifDrawables
 * stopped. showTabs slides the fake tab in and then runs a chain of nested end actions: the GIFs
 * play, the icons grow, the text appears, everything fades out, and finally resetAnimations
 * restores the start state. hideTabs slides the fake tab up. release cancels everything and drops
 * all view references, after which every method does nothing because all access is null-safe.
 */
package com.talvelor.app.ui.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.kek_feed.app.R
import com.talvelor.app.binding.ActivityMainBinding
import com.talvelor.app.binding.ViewFakeGalleryTabBinding
import com.talvelor.app.binding.OverlayGalleryTabBinding
import com.talvelor.app.view.DensityUtils
import com.talvelor.app.view.getStyleDrawable
import com.talvelor.app.view.onLayoutCompleted
import com.talvelor.app.view.removeFromParent
import com.talvelor.app.view.visible
import timber.log.Timber
import kotlin.math.abs

/**
 * If the tabs view has no R.id.gallery child, galleryViews and galleryIcon stay null and only the
 * fake tab is animated.
 */
class FeedGalleryTab(inflater: LayoutInflater, binding: ActivityMainBinding) {
    /**
     * This is the slide distance in pixels for the fake tab, both off-screen and back, and the
     * base of the duration scaling in showTabs.
     */
    private var tabsHeight = 0f
    private var galleryViews: OverlayGalleryTabBinding? = null
    private var fakeViews: ViewFakeGalleryTabBinding? = null
    private var galleryIcon: ImageView? = null
    /**
     * This and fakeGif stay null until Glide delivers the GIF, so a showTabs call before then
     * scales and fades the icons without playing any animation.
     */
    private var galleryGif: GifDrawable? = null
    private var fakeGif: GifDrawable? = null

    init {
        tabsHeight = binding.tabs.resources.getDimension(R.dimen.tabs_height)
        // A ViewStub can be inflated only once, so only one instance of this class can be built
        // per binding.
        fakeViews = ViewFakeGalleryTabBinding.bind(binding.fakeGalleryTabStub.inflate())

        binding.tabs.findViewById<ViewGroup>(R.id.gallery)?.also {
            galleryViews = OverlayGalleryTabBinding.inflate(inflater, it)
            galleryIcon = it.findViewById(R.id.icon)
        }

        // The overlay GIF takes the icon's position, and the text sits 12dp to the right and 4dp
        // above it, in the icon's parent coordinates.
        galleryIcon?.onLayoutCompleted { icon ->
            galleryViews?.gifIcon?.x = icon.x
            galleryViews?.gifIcon?.y = icon.y
            galleryViews?.addedFavText?.x = icon.x + DensityUtils.dpToPx(12)
            galleryViews?.addedFavText?.y = icon.y - DensityUtils.dpToPx(4)

            // The icon's direct parent is the gallery tab cell, and its x and width are used to
            // center the fake tab.
            val bottomBar = icon.parent as View

            // Center the fake tab horizontally over the real gallery tab
            fakeViews?.root?.onLayoutCompleted {
                // Worked example: with bottomBar.x 200, width 120 and a fake tab 80 wide, x = 200
                // + 60 - 40 = 220.
                it.x = bottomBar.x + (bottomBar.width / 2f) - (it.width / 2f)
            }
        }

        // A theme attribute resolves the GIF, so both requests animate the same drawable source.
        val style = binding.tabs.context.getStyleDrawable(R.attr.kekLikeGifIcon)

        fakeViews?.apply {
            // The fake icon copies the real icon's tint so the two look the same.
            fakeGalleryIcon.colorFilter = this@FeedGalleryTab.galleryIcon?.colorFilter

            // Each request has its own signature key and skips the memory cache, so the two views
            // decode separate GifDrawable instances whose playback is controlled independently.
            Glide.with(fakeGifIcon)
                .asGif()
                .load(style)
                .signature(ObjectKey("fakeResGif"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Play once, and only when the animation is triggered
                        resource.setLoopCount(1)
                        // Returning false still lets Glide put the drawable into the target view.
                        // The stored reference is what showTabs restarts.
                        resource.stop()
                        this@FeedGalleryTab.fakeGif = resource
                        return false
                    }

                    // On failure fakeGif stays null, and returning false lets Glide apply its
                    // normal failure handling.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ) = false
                })
                .into(fakeGifIcon)

            // The fake tab starts hidden with alpha 0 until showTabs is called.
            resetAnimations()
        }

        galleryViews?.apply {

            Glide.with(gifIcon)
                .asGif()
                .load(style)
                .signature(ObjectKey("resGif"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .listener(object : RequestListener<GifDrawable> {
                    // Same handling as the fake request, but the drawable is stored in galleryGif
                    // for the overlay icon.
                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        resource.setLoopCount(1)
                        resource.stop()
                        this@FeedGalleryTab.galleryGif = resource
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ) = false
                })
                .into(gifIcon)
        }
    }

    /**
     * This only animates translationY. Visibility and alpha are left as they are.
     */
    fun hideTabs() {
        fakeViews?.root?.run {
            animate().translationY(-tabsHeight).setDuration(250)
        }
    }

    fun release() {
        // Animators are cancelled first. A cancelled ViewPropertyAnimator does not run its
        // withEndAction, so no pending stage of showTabs touches the views after they are
        // detached.
        resetAnimations()
        galleryViews?.gifIcon?.setImageDrawable(null)
        fakeViews?.fakeGifIcon?.setImageDrawable(null)
        fakeViews?.fakeGalleryIcon?.setImageDrawable(null)
        fakeViews?.root?.removeFromParent()
        galleryViews?.addedFavText?.removeFromParent()
        galleryViews?.gifIcon?.removeFromParent()
        fakeViews = null
        galleryViews = null
        galleryIcon = null
        fakeGif = null
        galleryGif = null
    }

    /**
     * Every animator that showTabs starts is cancelled, which also drops its pending end actions.
     * Each view then gets its start values back: the GIF icons hidden at full scale and alpha, the
     * texts hidden at alpha 0 and scale 0.5, and the fake root invisible at alpha 0. translationY
     * is not touched.
     */
    fun resetAnimations() {
        fakeViews?.apply {
            fakeAddedFavText.animate().cancel()
            fakeGifIcon.animate().cancel()
            fakeGalleryIcon.animate().cancel()
            fakeGalleryTitle.animate().cancel()
            root.animate().cancel()

            fakeGifIcon.visible = false
            fakeAddedFavText.visible = false
            fakeAddedFavText.alpha = 0f
            fakeAddedFavText.scaleX = 0.5f
            fakeAddedFavText.scaleY = 0.5f
            fakeGifIcon.scaleX = 1f
            fakeGifIcon.scaleY = 1f
            fakeGifIcon.alpha = 1f
            fakeGalleryIcon.scaleX = 1f
            fakeGalleryIcon.scaleY = 1f
            fakeGalleryIcon.alpha = 1f
            fakeGalleryTitle.scaleX = 1f
            fakeGalleryTitle.scaleY = 1f
            fakeGalleryTitle.alpha = 1f
            root.scaleX = 1f
            root.scaleY = 1f
            root.alpha = 0f
            root.visible = false
        }

        galleryViews?.apply {
            gifIcon.animate().cancel()
            gifIcon.visible = false
            gifIcon.scaleX = 1f
            gifIcon.scaleY = 1f
            gifIcon.alpha = 1f
            addedFavText.animate().cancel()
            addedFavText.visible = false
            addedFavText.alpha = 0f
            addedFavText.scaleX = 0.5f
            addedFavText.scaleY = 0.5f
        }

        galleryIcon?.apply {
            animate().cancel()
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
        }
    }

    /**
     * With addFavorite false the root jumps to -tabsHeight in 0 ms, and the rest of the chain
     * still runs.
     */
    fun showTabs(addFavorite: Boolean) {
        resetAnimations()
        fakeViews?.root?.visible = true

        val y = if (addFavorite) {
            0f
        } else {
            -tabsHeight
        }

        // Duration scales with the remaining distance to slide in
        val duration = if (addFavorite) {
            // Worked example: after hideTabs ty is -tabsHeight, giving 450 ms. Halfway, ty is
            // -tabsHeight/2, giving 225 ms. Already at 0 gives 0 ms.
            val ty = fakeViews?.root?.translationY ?: tabsHeight
            ((abs(ty) / tabsHeight) * 450f).toLong()
        } else {
            0L
        }

        fakeViews?.root?.animate()
            ?.translationY(y)
            ?.setDuration(duration)
            ?.alpha(1f)
            ?.withEndAction {
                // Errors from showing the icons are only logged at debug level, so the chain
                // carries on.
                try {
                    galleryViews?.gifIcon?.visible = true
                } catch (e: Exception) {
                    Timber.d(e)
                }
                try {
                    fakeViews?.fakeGifIcon?.visible = true
                } catch (e: Exception) {
                    Timber.d(e)
                }

                fakeGif?.apply {
                    stop()
                    // stop followed by startFromFirstFrame replays the single loop from the start,
                    // even when an earlier run has already finished.
                    startFromFirstFrame()
                }

                galleryGif?.apply {
                    stop()
                    startFromFirstFrame()
                }

                // The real icon, the fake icon and the fake GIF grow to 1.2 over 400 ms. Only the
                // overlay gifIcon's animator carries the next stage, so if galleryViews is null
                // the chain stops here.
                galleryIcon?.animate()?.scaleY(1.2f)?.scaleX(1.2f)?.setDuration(400)

                fakeViews?.apply {
                    fakeGalleryIcon.animate()?.scaleY(1.2f)?.scaleX(1.2f)?.setDuration(400)

                    fakeGifIcon.animate()
                        ?.scaleX(1.2f)
                        ?.scaleY(1.2f)
                        ?.setDuration(400)
                }

                galleryViews?.gifIcon
                    ?.animate()
                    ?.scaleX(1.2f)
                    ?.scaleY(1.2f)
                    ?.setDuration(400)
                    ?.withEndAction {
                        // The text is set back to its start values just before it is shown,
                        // because an earlier stage may have left it changed.
                        fakeViews?.apply {
                            fakeAddedFavText.alpha = 0f
                            fakeAddedFavText.scaleX = 0.5f
                            fakeAddedFavText.scaleY = 0.5f
                            fakeAddedFavText.visible = true

                            // The GIF fades out in 200 ms while the tab icon shrinks back to 1
                            // over 400 ms and the text grows in.
                            fakeGifIcon.animate()
                                ?.alpha(0f)
                                ?.setDuration(200)

                            fakeGalleryIcon.animate()
                                ?.scaleY(1f)
                                ?.scaleX(1f)
                                ?.setDuration(400)

                            fakeAddedFavText.animate()
                                ?.apply {
                                    alpha(1f)
                                    scaleX(1f)
                                    scaleY(1f)
                                    setDuration(400)
                                }
                        }

                        galleryIcon?.animate()?.scaleY(1f)?.scaleX(1f)?.setDuration(400)

                        galleryViews?.apply {
                            addedFavText.alpha = 0f
                            addedFavText.scaleX = 0.5f
                            addedFavText.scaleY = 0.5f
                            addedFavText.visible = true

                            gifIcon.animate()
                                ?.alpha(0f)
                                ?.setDuration(200)

                            addedFavText.animate()
                                ?.apply {
                                    alpha(1f)
                                    scaleX(1f)
                                    scaleY(1f)
                                    setDuration(400)
                                }
                                ?.withEndAction {
                                    // The GIF views are hidden and stopped once the text has fully
                                    // appeared.
                                    galleryViews?.gifIcon?.visible = false
                                    fakeViews?.fakeGifIcon?.visible = false
                                    galleryGif?.stop()
                                    fakeGif?.stop()
                                    // Keep the text shown for a while before hiding everything
                                    galleryViews?.addedFavText?.animate()
                                        ?.setDuration(1000)
                                        ?.alpha(1f)
                                        ?.withEndAction {
                                            // The fake tab fades and slides up over 450 ms, while
                                            // its icon, title and text fade out within 150 ms.
                                            fakeViews?.apply {
                                                fakeGalleryIcon.animate()
                                                    .scaleY(0.8f)
                                                    .scaleX(0.8f)
                                                    .alpha(0f)
                                                    .setDuration(150)
                                                fakeGalleryTitle
                                                    .animate()
                                                    .alpha(0f)
                                                    .setDuration(150)
                                                root.animate()
                                                    .alpha(0f)
                                                    .setDuration(450)
                                                    .translationY(-tabsHeight)
                                                fakeAddedFavText.animate()
                                                    .scaleX(0.5f)
                                                    .scaleY(0.5f)
                                                    .alpha(0f)
                                                    .setDuration(150)
                                            }

                                            // The final stage ends with resetAnimations. With a
                                            // full 450 ms slide the whole sequence lasts about 450
                                            // + 400 + 400 + 1000 + 400 = 2650 ms.
                                            galleryViews?.addedFavText?.animate()
                                                ?.alpha(0f)
                                                ?.setDuration(400)
                                                ?.scaleY(0.5f)
                                                ?.scaleX(0.5f)
                                                ?.withEndAction { resetAnimations() }
                                        }
                                }
                        }
                    }
            }
    }
}
