/*
 * Decides when to show a rate-the-app dialog and the remote-configured social channel dialogs over
 * a fragment. observe() must be called first: it keeps the fragment weakly and re-runs the checks
 * whenever an engagement counter in prefs changes. Dislike changes trigger only the social check.
 * Each check compares prefs counters and the analytics event count against thresholds. It records
 * what it showed, in prefs or in shownTags, so repeated LiveData updates do not open the same
 * dialog twice.
 */
package com.talvelor.app.ui.social

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.data.auth.RemoteConfigManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class SocialDialogController(
    private val prefs: AppPreferences,
    private val remoteConfigManager: RemoteConfigManager,
    private val analytics: AnalyticsLogger
) {
    /**
     * Weak so the controller does not keep a destroyed fragment alive; both show methods return
     * early once it is cleared.
     */
    private var fragmentRef: WeakReference<Fragment> = WeakReference(null)

    /** Tags of the dialogs this controller has shown; show() adds the fragment only later. */
    private val shownTags = HashSet<String>()

    /**
     * Observers are bound to the fragment's view lifecycle, so this must be called after the view
     * exists. LiveData also delivers any current value when the view starts, so the checks run
     * right away.
     */
    fun observe(fragment: Fragment) {
        fragmentRef = WeakReference(fragment)
        prefs.experienceLive.observe(fragment.viewLifecycleOwner, {
            showSocialDialogs()
            showRateDialog()
        })
        prefs.memeLikesCountLive.observe(fragment.viewLifecycleOwner, {
            showSocialDialogs()
            showRateDialog()
        })
        prefs.memeDislikesCountLive.observe(fragment.viewLifecycleOwner, {
            showSocialDialogs()
        })
        prefs.memeDownloadsCountLive.observe(fragment.viewLifecycleOwner, {
            showSocialDialogs()
            showRateDialog()
        })
        prefs.memeSharesCountLive.observe(fragment.viewLifecycleOwner, {
            showSocialDialogs()
            showRateDialog()
        })
    }

    /**
     * Shows nothing unless the user has not yet tapped Rate or No, a day has passed since the last
     * showing, one engagement threshold is met and at least ten analytics events exist. Example: 4
     * likes, no shares or downloads, eventCount 12 and last shown 25 hours ago shows it.
     */
    private fun showRateDialog() {
        val fragment = fragmentRef.get() ?: return
        val context = fragment.activity ?: return

        // Ask for a rating at most once a day, and only after enough engagement
        if (!prefs.isRateDialogNeverShow &&
            System.currentTimeMillis() - prefs.rateDialogLastShown >= TimeUnit.DAYS.toMillis(1) &&
            (prefs.memeLikesCount >= 4 || prefs.memeSharesCount >= 2 || prefs.memeDownloadsCount >= 2) &&
            analytics.eventCount >= 10) {
            val dialog = MaterialAlertDialogBuilder(context, R.style.Theme_MaterialComponents_Light_Dialog)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok) { _, _ ->
                    try {
                        // Tries the store app link first. It falls back to the web page when no
                        // activity handles the market URI. If neither resolves, the tap does
                        // nothing beyond the prefs update.
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=${context.packageName}")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        try {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // ignore
                        }
                    }
                    // Rate and No both stop the dialog for good; the neutral button only
                    // dismisses, so the one-day wait decides when it returns.
                    prefs.isRateDialogNeverShow = true
                }
                .setNegativeButton(R.string.rta_dialog_no) { _, _ ->
                    prefs.isRateDialogNeverShow = true
                }
                .setNeutralButton(R.string.rta_dialog_cancel, null)
                .create()
            dialog.show()
            // getButton returns the buttons only after show(), so the colors are set here.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).run { setTextColor(Color.BLACK) }
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).run { setTextColor(Color.BLACK) }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).run { setTextColor(Color.BLACK) }
            // The timestamp is stored whenever the dialog is displayed, whatever the user later
            // picks.
            prefs.rateDialogLastShown = System.currentTimeMillis()
        }
    }

    /**
     * Shows every remote-configured dialog whose thresholds all pass and whose id prefs does not
     * mark as answered; one call may open several.
     */
    private fun showSocialDialogs() {
        val fragment = fragmentRef.get() ?: return
        // A null manager means the fragment is not attached to one, so nothing is shown.
        val fragmentManager = fragment.fragmentManager ?: return

        val dialogs = remoteConfigManager.socialDialogs
        if (dialogs.isEmpty()) {
            return
        }

        dialogs.forEach {
            if (!prefs.isDialogShown(it.id) &&
                prefs.activeDaysCount >= it.minActiveDays &&
                prefs.memeLikesCount >= it.minLikes &&
                prefs.memeDislikesCount >= it.minDislikes &&
                prefs.memeDownloadsCount >= it.minDownloads &&
                prefs.memeSharesCount >= it.minShares &&
                prefs.experience >= it.minMemeScore &&
                analytics.eventCount >= 5) {
                // The tag is unique per dialog id, so dialogs with different ids never block each
                // other.
                val tag = "dialog_social_${it.id}"
                // LiveData may fire repeatedly before the user answers, and isDialogShown changes
                // only on a button tap. The tag checks stop the same dialog from stacking, also
                // while its show() is still pending.
                if (fragmentManager.findFragmentByTag(tag) == null && shownTags.add(tag)) {
                    SocialDialogFragment.newInstance(it).show(fragmentManager, tag)
                    // Logged only when a dialog is actually created, not on every passing check.
                    analytics.logSocialDialogShown(it.id)
                }
            }
        }
    }
}
