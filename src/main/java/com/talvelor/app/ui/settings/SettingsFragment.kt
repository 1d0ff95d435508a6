/*
 * Builds the settings screen as an Epoxy list from AppPreferences and the current region, and
 * opens the dialogs that change those settings. bindSettings installs a fresh model builder on the
 * binding's root; it runs once in onCreateView and again whenever the delete-confirmation,
 * feed-orientation or theme LiveData emits. Dialogs are shown with this fragment as target and a
 * request code from the companion, and they report back through onActivityResult. There, only a
 * confirmed cache clear does work: the Glide disk cache is wiped on the IO dispatcher, then a
 * toast is shown on the main thread.
 */
package com.talvelor.app.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.airbnb.epoxy.EpoxyController
import com.bumptech.glide.Glide
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.binding.FragmentSettingsBinding
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.data.auth.RegionManager
import com.talvelor.app.ui.feedback.SendFeedbackDialogFragment
import com.talvelor.app.view.getStyleDrawable
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

class SettingsFragment : DaggerFragment() {

    /**
     * Set in onCreateView; touching it earlier throws an uninitialized-property error.
     */
    private lateinit var binding: FragmentSettingsBinding

    @Inject lateinit var preferences: AppPreferences
    @Inject lateinit var regionManager: RegionManager
    @Inject lateinit var analytics: AnalyticsLogger

    private fun bindSettings() {
        // Each call replaces the model-building lambda and requests a rebuild, so rows are rebuilt
        // from values read at that moment.
        binding.root.withModels {
            // A new SettingsController is made for each build and holds no state of its own.
            SettingsController().buildModels(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        bindSettings()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from a launched activity such as the share chooser
        // counts again.
        analytics.logScreenEntered(AnalyticsLogger.ScreenSource.SETTINGS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they are dropped with the view. LiveData
        // delivers its current value on start, which causes one more rebind after onCreateView.
        preferences.showRemoveMemeDialogLive.observe(viewLifecycleOwner, { bindSettings() })
        preferences.feedOrientationLive.observe(viewLifecycleOwner, { bindSettings() })
        preferences.uiThemeLive.observe(viewLifecycleOwner, { bindSettings() })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_CLEAR_MEMORY -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The launch is scoped to the view lifecycle, so the toast is skipped if the
                    // view is destroyed before clearing finishes.
                    viewLifecycleOwner.lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            // Glide requires clearDiskCache off the main thread, hence the IO
                            // dispatcher. The toast after it runs back on the main thread.
                            Glide.get(requireActivity()).clearDiskCache()
                        }
                        Toast.makeText(context, R.string.cache_cleared, Toast.LENGTH_SHORT).show()
                    }
                    // Logged right away, before the coroutine finishes clearing.
                    analytics.logClearCacheClick()
                }
            }
        }
    }

    /**
     * An inner class, so its model code and listeners can read the fragment's injected fields and
     * resources directly.
     */
    private inner class SettingsController {
        fun buildModels(controller: EpoxyController) {
            // A detached fragment has no context, and getString and requireContext below would
            // throw, so the build emits no models.
            if (context == null) return

            // Read once per build; a null region drops the Instagram row.
            val region = regionManager.regionLiveData.value

            SectionHeaderModel().apply {
                id("MainSection")
                titleRes(R.string.settings_main)
            }.addTo(controller)

            SettingsMainModel().apply {
                setId("ClearCache")
                setTitle(getString(R.string.settings_clear_title))
                setDescription(getString(R.string.settings_clear_desc))
                setClickListener(ClearCacheClickListener())
            }.addTo(controller)

            SettingsMainModel().apply {
                setId("SafeGalleryRemove")
                setTitle(getString(R.string.settings_gallery_remove_confirm_title))
                setDescription(getString(R.string.settings_gallery_remove_confirm_desc))
                setShowSwitch(true)
                // The switch state comes from the stored flag on each build;
                // SafeGalleryToggleListener flips that flag.
                setSwitchChecked(preferences.shouldShowRemoveMemeDialog)
                setClickListener(SafeGalleryToggleListener())
            }.addTo(controller)

            SettingsMainModel().apply {
                setId("FeedOrientation")
                setTitle(getString(R.string.settings_feed_orientation_title))
                // Any value other than horizontal, including null, is described as vertical.
                setDescription(when (preferences.feedOrientationLive.value) {
                    "horizontal" -> getString(R.string.feed_horizontal_title)
                    else -> getString(R.string.feed_vertical_title)
                })
                setClickListener(FeedOrientationClickListener())
            }.addTo(controller)

            SettingsMainModel().apply {
                setId("Theme")
                setTitle(getString(R.string.settings_theme_title))
                setDescription(getString(preferences.uiTheme.titleRes))
                setClickListener(ThemeClickListener())
            }.addTo(controller)

            SectionHeaderModel().apply {
                id("SocialSection")
                titleRes(R.string.settings_talvelor_in_socials)
            }.addTo(controller)

            // The Instagram row needs both a region and its instagram value. Otherwise the social
            // section holds only the share and feedback rows.
            if (region != null) {
                region.instagram?.let { instagram ->
                    IconRowModel().apply {
                        id("Instagram")
                        icon(requireContext().getStyleDrawable(R.attr.kekSettingsInstagramIcon))
                        titleRes(R.string.settings_instagram_title)
                        descriptionRes(R.string.settings_instagram_desc)
                        clickListener(InstagramClickListener(instagram, controller))
                    }.addTo(controller)
                }
            }

            IconRowModel().apply {
                id("Share")
                icon(requireContext().getStyleDrawable(R.attr.kekSettingsShareIcon))
                titleRes(R.string.settings_share_title)
                descriptionRes(R.string.settings_share_desc)
                clickListener(ShareClickListener())
            }.addTo(controller)

            IconRowModel().apply {
                id("Feedback")
                icon(requireContext().getStyleDrawable(R.attr.kekSettingsEmailIcon))
                titleRes(R.string.settings_send_feedback_title)
                showDivider(false)
                clickListener(FeedbackClickListener())
            }.addTo(controller)
        }

        private inner class InstagramClickListener(
                private val url: String, controller: EpoxyController
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                // Opens the region's Instagram link through an untitled chooser so the user picks
                // the app.
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(Intent.createChooser(i, null))
                analytics.logInstagramClick()
            }
        }

        private inner class ClearCacheClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = ClearMemoryDialog()
                // Pairs the dialog with this fragment and REQUEST_CODE_CLEAR_MEMORY so its OK
                // result reaches onActivityResult.
                dialog.setTargetFragment(this@SettingsFragment, REQUEST_CODE_CLEAR_MEMORY)
                dialog.show(parentFragmentManager, "clear_memory_dialog")
            }
        }

        private inner class FeedbackClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = SendFeedbackDialogFragment()
                dialog.setTargetFragment(this@SettingsFragment, REQUEST_CODE_SEND_FEEDBACK)
                dialog.show(parentFragmentManager, "send_feedback_dialog")
                analytics.logSendFeedbackClick()
            }
        }

        private inner class ShareClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                // A plain-text ACTION_SEND carrying a share link, sent through an untitled
                // chooser.
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, "http://onelink.to/8v33zv")
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(sendIntent, null))
                analytics.logTellFriendsClick()
            }
        }

        private inner class ThemeClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                ThemeSelectionDialog().apply {
                    // Inside apply, this is the dialog, so the fragment is named explicitly as
                    // target. The dialog is shown on the manager that holds this fragment.
                    setTargetFragment(this@SettingsFragment, REQUEST_CODE_THEME_SELECTION)
                    show(this@SettingsFragment.parentFragmentManager, "select_theme_dialog")
                }
                analytics.logThemeClick()
            }
        }

        private inner class FeedOrientationClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                FeedOrientationDialog().apply {
                    setTargetFragment(this@SettingsFragment, REQUEST_CODE_FEED_ORIENTATION)
                    show(this@SettingsFragment.parentFragmentManager, "select_feed_orientation_dialog")
                }
                analytics.logFeedOrientationClick()
            }
        }

        private inner class SafeGalleryToggleListener : View.OnClickListener {
            override fun onClick(v: View) {
                with (preferences) {
                    // Flips the stored flag, then logs the new value: if it was true, false is
                    // saved and false is logged.
                    shouldShowRemoveMemeDialog = !shouldShowRemoveMemeDialog
                    analytics.logSafeGalleryRemoveClick(shouldShowRemoveMemeDialog, AnalyticsLogger.ScreenSource.SETTINGS)
                }
            }
        }
    }

    companion object {
        /**
         * Request codes tie each dialog's callback to its source; only REQUEST_CODE_CLEAR_MEMORY
         * is handled in onActivityResult.
         */
        private const val REQUEST_CODE_CLEAR_MEMORY = -255473708
        private const val REQUEST_CODE_SEND_FEEDBACK = -2011622261
        private const val REQUEST_CODE_THEME_SELECTION = 1538019041
        private const val REQUEST_CODE_FEED_ORIENTATION = 1804693653
    }
}
