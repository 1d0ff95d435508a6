/*
 * Opens the vertical feed against the stub server and presses the first row's save and share
 * buttons. Saving is checked through Robolectric's content resolver shadow: the MediaStore
 * insert's name and relative path, the number of bytes written, and the download counter in
 * preferences. Sharing is checked through the chooser intent the activity starts and its content
 * URI. The test then sends the chosen-component callback, which makes the app count the share and
 * log an analytics event.
 */
package com.talvelor.app.ui.feed

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.FeedScreen
import com.talvelor.app.ServerRule
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.idleUntil
import com.talvelor.app.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedSaveShareTest {
    @get:Rule val appRule = AppTestRule()
    @get:Rule val serverRule = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the screen and its first row once a meme has loaded.
     */
    private fun openFeed(): Pair<FeedScreen, View> {
        FeedScreen.orientation("vertical")
        val screen = FeedScreen(appRule.launch().get())
        idleUntil { screen.feed is TalveLorFragment && screen.loadedMeme() != null }
        return screen to screen.row(0)!!
    }

    @Test
    fun saveWritesTheImageToThePictures() {
        val (_, row) = openFeed()
        val picture = ByteArrayOutputStream()
        // The shadow resolver hands out this stream for the URI ending in /1, which the single
        // insert is expected to get, so the saved bytes can be counted.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(
            Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1")) { picture }

        row.findViewById<View>(R.id.saveBtn).performClick()
        // The saved button appears when the save has finished.
        idleUntil { row.findViewById<View>(R.id.savedBtn).visibility == View.VISIBLE }

        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals("kek_m0.jpg", insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("Pictures/Kek", insert.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // The byte count must equal the size of blue-wide.png from the stub data.
        assertEquals(File("stubs/server/data/blue-wide.png").length().toInt(), picture.size())
        assertEquals(1, FeedScreen.preferences().getInt("meme_downloads_count", 0))
    }

    @Test
    fun shareGoesThroughTheChooserAndTheReceiverCountsIt() {
        val (screen, row) = openFeed()

        row.findViewById<View>(R.id.shareBtn).performClick()
        // The next activity the feed's activity starts is the chooser.
        val chooser = screen.feed!!.requireActivity().nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse("content://com.kek_feed.app.images/shared/m0.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM))

        // The system tells the app which app the user chose.
        @Suppress("DEPRECATION")
        val callback = chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!
        // Fires the callback with a chosen component, as the system does once the user picks an
        // app.
        callback.sendIntent(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
            ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity")), null, null)
        // The receiver counts the share asynchronously, so the test waits for the counter.
        idleUntil { FeedScreen.preferences().getInt("meme_shares_count", 0) == 1 }
        val shared = FirebaseAnalytics.getInstance(app).events.last { it.name == AnalyticsLogger.EVENT_MEME_SHARED }
        // The destination parameter is the chosen component's package name.
        assertEquals("org.telegram.messenger", shared.params.getString("destination"))
        assertEquals("feed", shared.params.getString("source"))
    }
}
