/*
 * Checks when the feed offers the Telegram social dialog and the rate dialog, and that each stops
 * once answered. telegramDialog writes a dialog definition to a temp file, points the
 * FILE_PROPERTY system property at it and fetches Remote Config until the app's manager lists the
 * dialog. Tests then like, save and swipe memes through FeedScreen and assert on the preference
 * counters and shown flags. The property is cleared after each test so one test's dialog cannot
 * reach the next.
 */
package com.talvelor.app.ui.social

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.FeedScreen
import com.talvelor.app.KekApp
import com.talvelor.app.ServerRule
import com.talvelor.app.idleFor
import com.talvelor.app.idleUntil
import com.talvelor.app.ui.TalveLorActivity
import com.talvelor.app.ui.feed.TalveLorFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SocialDialogTest {
    @get:Rule val appRule = AppTestRule()
    /** Five pictures, so that a recycled row meets a meme made from the same picture. */
    @get:Rule val serverRule = ServerRule(fivePictures())
    @get:Rule val folder = TemporaryFolder()

    /**
     * Copies the first five files in name order, so the set is the same on every run. copyTo's
     * overwrite flag lets reruns replace earlier copies.
     */
    private fun fivePictures() = File("target/five-pictures").apply {
        File("stubs/server/data").listFiles()!!.sorted().take(5).forEach { it.copyTo(File(this, it.name), true) }
    }

    private val app get() = RuntimeEnvironment.getApplication() as KekApp
    private val preferences get() = FeedScreen.preferences()

    @After
    fun clearSetting() {
        // Fetches read their file from this property. Once it is cleared, later fetches fail and
        // the next test starts without this dialog.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
    }

    /** Gives Remote Config one Telegram dialog for the region, as two launches would. */
    private fun telegramDialog(minLikes: Int) {
        // Every threshold here except min_likes is zero, so each test varies only the likes it
        // asks for.
        val invite = JSONObject(mapOf("id" to "tg", "min_active_days" to 0, "min_likes" to minLikes,
            "min_dislikes" to 0, "min_shares" to 0, "min_downloads" to 0, "min_meme_score" to 0,
            "target" to "telegram", "primary_text" to "Join us", "secondary_text" to "Fresh memes",
            "channel_url" to "https://t.example/kek"))
        // The region's value is itself a JSON string, so the inner object is serialised with
        // toString() before it is stored.
        val config = JSONObject().put("social_dialogs_ru", JSONObject().put("invites", JSONArray().put(invite)).toString())
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, folder.newFile().apply { writeText(config.toString()) }.path)
        app.remoteConfigManager.fetchConfig(app)
        // fetchTimeMillis becomes non-zero only after a successful fetch, which confirms the file
        // was read before the second call.
        idleUntil { FirebaseRemoteConfig.getInstance().info.fetchTimeMillis > 0 }
        app.remoteConfigManager.fetchConfig(app)
        // Waits on the manager's list, since that is what the feed consults, not on Remote Config
        // itself.
        idleUntil { app.remoteConfigManager.socialDialogs.isNotEmpty() }
    }

    private lateinit var launched: ActivityController<TalveLorActivity>

    private fun openFeed(): FeedScreen {
        FeedScreen.orientation("vertical")
        launched = appRule.launch()
        val screen = FeedScreen(launched.get())
        // A loaded meme is needed before any tap, because tap() acts on the current meme's
        // buttons.
        idleUntil { screen.feed is TalveLorFragment && screen.loadedMeme() != null }
        return screen
    }

    /** Taps the button on the meme at the top of the feed. */
    private fun FeedScreen.tap(button: Int) = current().findViewById<View>(button).performClick()

    /**
     * The tag and the dialog_shown_tg preference both carry the id "tg" set in telegramDialog.
     */
    private fun socialDialog(feed: TalveLorFragment) =
        feed.parentFragmentManager.findFragmentByTag("dialog_social_tg") as DialogFragment?

    @Test
    fun theSocialDialogShowsOnceItsThresholdsAreMetAndJoinOpensTheChannel() {
        telegramDialog(minLikes = 1)
        val screen = openFeed()
        val feed = screen.feed as TalveLorFragment

        // Enough likes but one view short.
        screen.watchAndSwipe(4)
        screen.tap(R.id.likeBtn)
        idleUntil { preferences.getInt("meme_likes_count", 0) == 1 }
        // Gives a wrongly triggered dialog time to appear before asserting there is none.
        idleFor(500)
        assertNull(socialDialog(feed))

        // Four swipes fell short; the fifth makes the dialog show.
        screen.watchAndSwipe(1)
        idleUntil { socialDialog(feed)?.dialog?.isShowing == true }
        val dialog = socialDialog(feed)!!.dialog!!
        assertEquals("Join us", dialog.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())

        dialog.findViewById<View>(R.id.btn_join).performClick()
        idleUntil { socialDialog(feed) == null }
        // Joining sets the shown flag, which blocks any later offer.
        assertTrue(preferences.getBoolean("dialog_shown_tg", false))
        val opened = shadowOf(feed.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://t.example/kek", opened.dataString)

        // Once shown it is not offered again.
        screen.tap(R.id.likeBtn)
        // The like count rises to 2, above min_likes, yet the shown flag keeps the dialog away.
        idleUntil { preferences.getInt("meme_likes_count", 0) == 2 }
        idleFor(500)
        assertNull(socialDialog(feed))
    }

    @Test
    fun theSocialDialogWaitsForEnoughLikes() {
        telegramDialog(minLikes = 2)
        val screen = openFeed()
        val feed = screen.feed as TalveLorFragment

        // Enough views but one like short.
        screen.tap(R.id.likeBtn)
        // Here the swipes come after the first like, so only the like count falls short.
        screen.watchAndSwipe(5)
        idleFor(500)
        assertNull(socialDialog(feed))

        screen.tap(R.id.likeBtn)
        // The second like reaches min_likes = 2 and the dialog appears.
        idleUntil { socialDialog(feed) != null }
        // Skip closes it and marks it shown too.
        socialDialog(feed)!!.dialog!!.findViewById<View>(R.id.btn_skip).performClick()
        idleUntil { socialDialog(feed) == null }
        assertTrue(preferences.getBoolean("dialog_shown_tg", false))
    }

    @Test
    fun aDialogThatQualifiesWhenTheScreenIsRebuiltShowsOnce() {
        val screen = openFeed()
        screen.tap(R.id.likeBtn)
        screen.watchAndSwipe(5)

        // The dialog arrives after its thresholds are met; the rotated screen observes them all at once.
        telegramDialog(minLikes = 1)
        // The thresholds were met before the dialog existed, so the rebuilt screen meets them all
        // at once and must still add the dialog only once.
        launched.recreate()
        val rebuilt = FeedScreen(launched.get())
        idleUntil { rebuilt.feed is TalveLorFragment && socialDialog(rebuilt.feed as TalveLorFragment) != null }
        idleFor(500)

        val manager = (rebuilt.feed as TalveLorFragment).parentFragmentManager
        // Counts fragments by tag, so a duplicate added by the rebuild would show up as 2.
        assertEquals(1, manager.fragments.count { it.tag == "dialog_social_tg" })
    }

    @Test
    fun theRateDialogAsksAfterEnoughUseAndNeverAgainOnceAnswered() {
        val screen = openFeed()
        // The pictures that the two saves write.
        for (id in 1..2) {
            // Each save writes to the MediaStore uri ending in 1, then 2. Registering an in-memory
            // stream for each lets those writes succeed.
            shadowOf(app.contentResolver).registerOutputStreamSupplier(
                Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$id")) { ByteArrayOutputStream() }
        }
        repeat(2) {
            screen.tap(R.id.saveBtn)
            screen.watchAndSwipe(1)
        }
        // Both saves must be counted before the swipe count is checked.
        idleUntil { preferences.getInt("meme_downloads_count", 0) == 2 }
        // With the two swipes from the loop this makes 9 watched memes and no dialog; the single
        // swipe below makes it 10.
        screen.watchAndSwipe(7)
        idleFor(500)
        assertNull(ShadowDialog.getLatestDialog())

        screen.watchAndSwipe(1)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val rate = ShadowDialog.getLatestDialog() as AlertDialog
        // Showing the dialog stores when it was shown.
        assertTrue(preferences.getLong("rate_dialog_last_shown_timestamp", 0) > 0)

        // The negative button is the never-again choice, recorded in rate_dialog_never_show.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil { !rate.isShowing }
        assertTrue(preferences.getBoolean("rate_dialog_never_show", false))
    }
}
