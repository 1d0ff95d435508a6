/*
 * Checks the gallery tab end to end. Memes liked in the feed appear in the grid newest first, and
 * an empty gallery shows its message. A tapped meme opens a full-screen pager that can page, save,
 * share and close. Removing a meme, with or without the confirmation dialog, clears its like on
 * the server and its row in the TalveLorDb database. Likes are made through the feed UI, so each
 * test launches the activity and waits for the server to count every like before going on.
 */
package com.talvelor.app.ui.gallery

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.FeedScreen
import com.talvelor.app.ServerRule
import com.talvelor.app.idleFor
import com.talvelor.app.idleUntil
import com.talvelor.app.nextStarted
import com.talvelor.app.openTab
import com.talvelor.app.tab
import com.talvelor.app.ui.TalveLorActivity
import com.talvelor.app.ui.feed.TalveLorFragment
import com.talvelor.app.ui.feed.TalveLorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @get:Rule val appRule = AppTestRule()
    @get:Rule val serverRule = ServerRule()

    private lateinit var activity: TalveLorActivity

    /**
     * The gallery's current fragment is the primary navigation fragment inside the tab's
     * container, so its class tells the grid from the full screen; it is null while any level is
     * missing.
     */
    private val gallery: Fragment?
        get() = activity.tab(R.id.gallery)?.childFragmentManager
            ?.findFragmentById(R.id.galleryContainer)?.childFragmentManager?.primaryNavigationFragment

    private fun grid() = gallery!!.requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView)
    /**
     * Reads meme ids from the Epoxy adapter's copy of its models, in display order; a model that
     * is not a GalleryFeedModel makes the cast throw.
     */
    private fun gridIds() = (grid().adapter as EpoxyControllerAdapter).copyOfModels.map { (it as GalleryFeedModel).meme.id }

    /** Likes the feed's memes at the positions, in order. */
    private fun likeInFeed(positions: IntRange) {
        val screen = FeedScreen(activity)
        idleUntil { screen.feed is TalveLorFragment && screen.loadedMeme() != null }
        for (position in positions) {
            screen.pager.scrollToPosition(position)
            idleUntil { screen.row(position) != null }
            screen.row(position)!!.findViewById<View>(R.id.likeBtn).performClick()
            // Waiting for the server count makes each like land before the next one starts.
            idleUntil { serverRule.server.likes("m$position") == 1 }
            // Each like gets its own time of adding.
            Thread.sleep(2)
        }
    }

    /** Likes the feed's first memes, in order, and opens the gallery tab. */
    private fun likeAndOpenGallery(count: Int) {
        FeedScreen.orientation("vertical")
        activity = appRule.launch().get()
        // A count of 0 gives an empty range, so nothing is liked and the gallery opens empty.
        likeInFeed(0 until count)
        activity.openTab(R.id.gallery)
        idleUntil { gallery is GalleryFeedFragment && gridIds().size == count }
    }

    /** Taps the grid's meme at the position and waits for the full screen to show it. */
    private fun openFullScreen(position: Int): GalleryFullScreenFragment {
        idleUntil { grid().findViewHolderForAdapterPosition(position) != null }
        grid().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The full screen is ready once its pager has items and shows the tapped position.
        idleUntil { (gallery as? GalleryFullScreenFragment)?.selectedPage() == position }
        return gallery as GalleryFullScreenFragment
    }

    /**
     * Null until the pager has items, so a wait does not take an empty pager's default item 0 as a
     * match.
     */
    private fun GalleryFullScreenFragment.selectedPage() =
        view?.findViewById<ViewPager2>(R.id.memesPager)?.takeIf { it.adapter?.itemCount ?: 0 > 0 }?.currentItem

    /**
     * The selected meme lives in an activity-scoped view model, so the full screen and the feed
     * share it.
     */
    private fun GalleryFullScreenFragment.selectedId() =
        ViewModelProvider(requireActivity())[TalveLorViewModel::class.java].selectedMeme.value?.id

    /**
     * Queries the database file directly, newest addedTime first; the table and column names must
     * match the Room schema.
     */
    private fun storedIds(): List<String> = RuntimeEnvironment.getApplication().openOrCreateDatabase("TalveLorDb", 0, null)
        .use { db -> db.rawQuery("select id from gallery order by addedTime desc", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() } }

    @Test
    fun theGalleryListsLikedMemesNewestFirstAndSaysWhenThereAreNone() {
        likeAndOpenGallery(0)
        val empty = gallery!!.requireView().findViewById<TextView>(R.id.emptyText)
        idleUntil { empty.visibility == View.VISIBLE }
        assertTrue(empty.text.startsWith("No memes here yet."))

        activity.openTab(R.id.feed)
        likeInFeed(0..2)
        activity.openTab(R.id.gallery)
        idleUntil { gridIds().size == 3 }
        // Liked m0, then m1, then m2, with distinct times of adding, so the grid lists m2 first.
        assertEquals(listOf("m2", "m1", "m0"), gridIds())
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun aTappedMemeOpensFullScreenAndPagesToTheOthers() {
        likeAndOpenGallery(3)
        // Position 1 of the newest-first grid is m1.
        val fullScreen = openFullScreen(1)
        assertEquals("m1", fullScreen.selectedId())

        // Page 2 is m0, the oldest like.
        fullScreen.requireView().findViewById<ViewPager2>(R.id.memesPager).setCurrentItem(2, false)
        idleUntil { fullScreen.selectedId() == "m0" }

        // Closing returns to the grid.
        fullScreen.requireView().findViewById<View>(R.id.closeBtn).performClick()
        idleUntil { gallery is GalleryFeedFragment }
    }

    @Test
    fun fullScreenSavesAndSharesTheMeme() {
        likeAndOpenGallery(1)
        val fullScreen = openFullScreen(0)
        val app = RuntimeEnvironment.getApplication()
        // Gives the save a stream to write into, as in the feed save test.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(
            Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1")) { ByteArrayOutputStream() }

        fullScreen.requireView().findViewById<View>(R.id.saveBtn).performClick()
        idleUntil { fullScreen.requireView().findViewById<View>(R.id.savedBtn).visibility == View.VISIBLE }
        assertEquals("kek_m0.jpg", shadowOf(app.contentResolver).insertStatements.single()
            .contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))

        fullScreen.requireView().findViewById<View>(R.id.shareBtn).performClick()
        assertEquals(Intent.ACTION_CHOOSER, activity.nextStarted().action)
    }

    @Test
    fun removeWithoutConfirmationTakesTheMemeOutAtOnce() {
        // The setting is turned off before launch, so the remove button acts without a dialog.
        FeedScreen.preferences().edit().putBoolean("show_remove_meme_confirmation_dialog", false).commit()
        likeAndOpenGallery(2)
        val fullScreen = openFullScreen(0)

        fullScreen.requireView().findViewById<View>(R.id.removeBtn).performClick()
        // Position 0 is m1, the newer like; after removal only m0 is stored, and m1's like is gone
        // from the server.
        idleUntil { serverRule.server.likes("m1") == 0 && storedIds() == listOf("m0") }
        assertEquals("Meme removed", ShadowToast.getTextOfLatestToast())
        // The pager moves on to the remaining meme, m0.
        idleUntil { fullScreen.selectedId() == "m0" }
    }

    @Test
    fun removeAsksFirstWhileTheSettingIsOnAndDontShowAgainTurnsItOff() {
        likeAndOpenGallery(1)
        val fullScreen = openFullScreen(0)
        val remove = fullScreen.requireView().findViewById<View>(R.id.removeBtn)

        // Cancel keeps the meme.
        remove.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        // Half a second leaves time for any removal to reach the database before the check.
        idleFor(500)
        assertEquals(listOf("m0"), storedIds())

        remove.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val confirm = ShadowDialog.getLatestDialog()
        // The box is checked before OK, so confirming also stores the setting as off.
        confirm.findViewById<CheckBox>(R.id.dontShowAgainCheckBox).isChecked = true
        confirm.findViewById<View>(R.id.btn_ok).performClick()
        idleUntil { storedIds().isEmpty() && serverRule.server.likes("m0") == 0 }
        // The default passed here is true, so reading false shows that the app wrote the setting.
        assertFalse(FeedScreen.preferences().getBoolean("show_remove_meme_confirmation_dialog", true))
        // The last meme gone, the full screen closes.
        idleUntil { gallery is GalleryFeedFragment }
    }
}
