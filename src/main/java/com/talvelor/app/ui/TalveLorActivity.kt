/*
 * Hosts the app's main screen. It inflates the layout binding and wires a navigation controller to
 * a custom fragment navigator whose change callbacks drive the tab-bar state. tabsHidden and
 * feedNotSelected are shared by the show and hide methods and guard them, so the tab bar is only
 * animated while the feed is the current destination. Destination changes that arrive before
 * STARTED are held in pendingDestination and replayed in onStart, which also starts an analytics
 * session and clears the launcher badge. onStop then schedules periodic badge work again.
 */
package com.talvelor.app.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.appodeal.ads.Appodeal
import com.google.android.material.snackbar.Snackbar
import com.kek_feed.app.R
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.abtest.util.isEnabledForExperience
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.badge.BadgeWorker
import com.talvelor.app.binding.ActivityMainBinding
import com.talvelor.app.ui.base.ThemedActivity
import com.talvelor.app.ui.feed.FeedGalleryTab
import com.talvelor.app.util.KeepStateFragmentNavigator
import com.talvelor.app.view.DensityUtils
import com.talvelor.app.view.getStyleColor
import com.talvelor.app.view.onLayoutCompleted
import com.talvelor.app.view.removeFromParent
import me.leolin.shortcutbadger.ShortcutBadger
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TalveLorActivity : ThemedActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * True while hideTabs has moved the tabs up, so repeated hide or show calls do nothing.
     */
    private var tabsHidden = false
    /**
     * Set by onDestinationChanged; while true, hideTabs and showTabs both return false without
     * animating.
     */
    private var feedNotSelected = false
    /**
     * Created only for non-premium users in setUpNavigation, so it stays null for premium users.
     */
    private var galleryTab: FeedGalleryTab? = null

    /**
     * Push message id last seen in onStart, so a redelivered intent with the same id is not
     * counted twice as a push start.
     */
    private var lastPushId: String? = null

    /**
     * Holds only the latest destination received before STARTED; each new one overwrites the
     * previous one.
     */
    private var pendingDestination: String? = null

    @Inject
    lateinit var analytics: AnalyticsLogger

    @Inject
    lateinit var abTestManager: AbTestManager

    /**
     * Needs binding to be inflated first; the !! throws if the container holds no fragment.
     */
    private fun setUpNavigation() {
        val navController = Navigation.findNavController(this, R.id.container)
        val fragment = supportFragmentManager.findFragmentById(R.id.container)!!
        val childFragmentManager = fragment.childFragmentManager
        val fragmentNavigator = KeepStateFragmentNavigator(
            context = this,
            fragmentManager = childFragmentManager,
            containerId = R.id.container,
            listener = object : KeepStateFragmentNavigator.OnFragmentChangedListener {
                override fun onFragmentChanged(destination: String) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        onDestinationChanged(destination)
                    } else {
                        pendingDestination = destination
                    }
                }
            }
        )
        // The navigator must be registered before setGraph, because setting the graph navigates to
        // its start destination using the registered navigators.
        navController.navigatorProvider.addNavigator(fragmentNavigator)
        navController.setGraph(R.navigation.nav_graph)
        binding.tabs.setupWithNavController(navController)
        if (!prefs.isPremium) {
            galleryTab = FeedGalleryTab(layoutInflater, binding)
        }
        // Pre-Lollipop: remove the bottom navigation's shadow views
        if (Build.VERSION.SDK_INT < 21) {
            binding.tabs.onLayoutCompleted { bottomNavigationView ->
                val shadowHeight = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_shadow_height)
                bottomNavigationView.children.forEach { view ->
                    if (view.height == shadowHeight) view.removeFromParent()
                }
            }
        }
    }

    fun updateFeedState() {
        if (prefs.isPremium) {
            // Nulling the gallery tab turns every later galleryTab?. call into a no-op.
            galleryTab?.release()
            galleryTab = null
            return
        }
        // Passes the current hidden flag so the gallery tabs can match the main tab bar.
        galleryTab?.showTabs(tabsHidden)
    }

    fun showMemeSentSnackbar() {
        val snackbar = Snackbar.make(binding.root, getString(R.string.meme_has_been_sent), Snackbar.LENGTH_SHORT)
        val snackBarView = snackbar.view
        snackBarView.setBackgroundColor(getStyleColor(R.attr.kekSendMemeUploadSuccessfulSnackBarColor))
        val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.compoundDrawablePadding = DensityUtils.dpToPx(8)
        textView.setCompoundDrawablesWithIntrinsicBounds(
            ResourcesCompat.getDrawable(textView.resources, R.drawable.ic_saved_normal, null),
            null,
            null,
            null
        )
        snackbar.show()
    }

    /**
     * Returns true only when it actually starts the hide animation; a second call in a row returns
     * false.
     */
    fun hideTabs(): Boolean {
        if (tabsHidden || feedNotSelected) return false
        tabsHidden = true
        // Cancelling first keeps a show animation that is still running from competing with this
        // one.
        binding.tabs.animate().cancel()
        binding.tabs.animate()
            .translationY(-resources.getDimension(R.dimen.tabs_height))
            .setDuration(250)
        return true
    }

    fun showTabs(): Boolean {
        if (!tabsHidden || feedNotSelected) return false
        tabsHidden = false
        binding.tabs.animate().cancel()
        binding.tabs.animate()
            .translationY(0f)
            .setDuration(250)
        // Showing the main tabs also collapses the gallery tabs.
        galleryTab?.hideTabs()
        return true
    }

    /**
     * Leaves tabsHidden unchanged. With a tabs_height of 48dp and a header_height of 56dp, the
     * tabs move up 104dp and stay stacked under the header as it moves.
     */
    fun hideHeaderAndTabs() {
        binding.topMenu.animate()
            .translationY(-resources.getDimension(R.dimen.header_height))
            .setDuration(250)
        binding.tabs.animate()
            .translationY(-(resources.getDimension(R.dimen.tabs_height) + resources.getDimension(R.dimen.header_height)))
            .setDuration(250)
    }

    fun showTopMenu() {
        binding.topMenu.animate()
            .translationY(0f)
            .setDuration(250)
        binding.tabs.animate()
            .translationY(0f)
            .setDuration(250)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before setUpNavigation, which reads binding.tabs.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpNavigation()
        initAppodeal()
        observeExperienceBar()
    }

    override fun onSupportNavigateUp(): Boolean = Navigation.findNavController(this, R.id.container).navigateUp()

    override fun onNavigateUp(): Boolean = Navigation.findNavController(this, R.id.container).navigateUp()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that onStart reads the extras of the newest launch.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // A new message id that differs from lastPushId is stored and gives PUSH_NOTIFICATION. The
        // same id seen again gives MANUAL, as does a null id on the first start.
        val source = if (intent?.extras?.getString("google.message_id").let {
                it == lastPushId || run {
                    lastPushId = it
                    false
                }
            }) AnalyticsLogger.SessionStartSource.MANUAL else AnalyticsLogger.SessionStartSource.PUSH_NOTIFICATION
        analytics.startSession(source, this)
        resetBadge()
        // Applies a destination change that was deferred while the activity was not started.
        pendingDestination?.let {
            onDestinationChanged(it)
            pendingDestination = null
        }
    }

    override fun onStop() {
        super.onStop()
        scheduleBadgeWork()
        analytics.markSessionActive()
    }

    private fun resetBadge() {
        if (!ShortcutBadger.isBadgeCounterSupported(this)) return
        // Cancels the same unique work name that scheduleBadgeWork enqueues, then clears the
        // stored count and the launcher badge.
        WorkManager.getInstance(this).cancelUniqueWork("BADGE_VALUE_KEY")
        prefs.badgePreferencesFile.edit().putInt("BADGE_VALUE_KEY", 0).apply()
        ShortcutBadger.applyCount(this, 0)
    }

    private fun onDestinationChanged(destination: String) {
        val isFeedSelected = destination == R.id.feed.toString()
        // Runs before feedNotSelected becomes true, because showTabs returns early once it is set.
        if (!isFeedSelected) showTabs()
        feedNotSelected = !isFeedSelected
        // Destinations arrive as stringified resource ids
        when (destination) {
            R.id.feed.toString() -> galleryTab?.resetAnimations()
        }
    }

    private fun initAppodeal() {
        Appodeal.muteVideosIfCallsMuted(true)
        Appodeal.disableLocationPermissionCheck()
        Appodeal.disableWriteExternalStoragePermissionCheck()
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 256, true)
    }

    private fun scheduleBadgeWork() {
        if (!ShortcutBadger.isBadgeCounterSupported(this)) return
        // Runs every 2 hours, with the first run 2 hours after the app is stopped.
        val request = PeriodicWorkRequestBuilder<BadgeWorker>(2, TimeUnit.HOURS)
            .setInitialDelay(2, TimeUnit.HOURS)
            .build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "BADGE_VALUE_KEY",
            ExistingPeriodicWorkPolicy.KEEP, request
        )
    }

    private fun observeExperienceBar() {
        if (abTestManager.isEnabledForExperience()) {
            // The observer is tied to this activity's lifecycle, so updates stop when it is
            // destroyed.
            prefs.experienceLive.observe(this, Observer {
                binding.experienceText.text = it.toString()
            })
        } else {
            // INVISIBLE rather than GONE, so the text still takes up its space in the layout.
            binding.experienceText.visibility = View.INVISIBLE
        }
    }
}
