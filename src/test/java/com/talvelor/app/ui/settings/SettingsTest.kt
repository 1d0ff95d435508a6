/*
 * Checks the settings tab: the rows it lists and what tapping each does to preferences, dialogs,
 * Glide's disk cache, night mode and started intents. openSettings fixes the orientation and theme
 * preferences before launch so the rows show known descriptions. It then waits until the Epoxy
 * list holds models. row() scrolls each position into view first, because a RecyclerView binds
 * only the rows on screen. Dialogs are found through ShadowDialog, and the night mode the theme
 * test sets is reset afterwards.
 */
package com.talvelor.app.ui.settings

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.FeedScreen
import com.talvelor.app.ServerRule
import com.talvelor.app.idleUntil
import com.talvelor.app.nextStarted
import com.talvelor.app.openTab
import com.talvelor.app.tab
import com.talvelor.app.text
import com.talvelor.app.ui.TalveLorActivity
import com.talvelor.app.ui.feed.horizontal.FeedHorizontalFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val appRule = AppTestRule()
    @get:Rule val serverRule = ServerRule()

    private lateinit var controller: ActivityController<TalveLorActivity>
    private val activity get() = controller.get()

    @After
    fun forgetNightMode() {
        // setDefaultNightMode is process-wide, so without this the Dark choice would carry into
        // later tests in the same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun settings() = activity.tab(R.id.settings) as SettingsFragment?

    private fun list() = settings()!!.requireView() as EpoxyRecyclerView

    private fun openSettings() {
        FeedScreen.orientation("vertical")
        // commit() writes synchronously, so the theme is stored before launch reads it. apply()
        // could still be pending at that point.
        FeedScreen.preferences().edit().putString("ui_theme", "LIGHT").commit()
        controller = appRule.launch()
        activity.openTab(R.id.settings)
        // The fragment view exists before the Epoxy controller has built its models, so both
        // conditions are needed.
        idleUntil { settings()?.view != null && list().adapter!!.itemCount > 0 }
    }

    /** The settings row at the position, scrolled into view. */
    private fun row(position: Int): View? {
        // Rows far down may not be bound yet; scrolling makes the list create a holder for the
        // position.
        list().scrollToPosition(position)
        idleUntil { list().findViewHolderForAdapterPosition(position) != null }
        return list().findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun latestDialog(): Dialog {
        // getLatestDialog() is null until any dialog has been shown, hence the null-safe check.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** The texts of a dialog's list, the checked one marked with a star. */
    private fun choices(dialog: Dialog, listId: Int): List<String> {
        val list = dialog.findViewById<RecyclerView>(listId)
        // Waits until every item has a child view, so the list is fully laid out before its rows
        // are read.
        idleUntil { list.childCount > 0 && list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title) }
            .map { it.text.toString() + if (it.compoundDrawables[2] != null) "*" else "" }
    }

    private fun startedChooser(): Intent {
        val started = activity.nextStarted()
        // A chooser wraps the real intent in EXTRA_INTENT, which is what the callers check.
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        // The untyped getParcelableExtra overload is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        return started.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun settingsListsItsRows() {
        openSettings()
        // Positions follow this order. 0 and 5 are headers; 1 to 4 are the main rows (cache,
        // confirm switch, orientation, theme); 6 to 8 are the icon rows.
        assertEquals(listOf("SectionHeaderModel", "SettingsMainModel", "SettingsMainModel", "SettingsMainModel",
            "SettingsMainModel", "SectionHeaderModel", "IconRowModel", "IconRowModel", "IconRowModel"),
            (list().adapter as EpoxyControllerAdapter).copyOfModels.map { it.javaClass.simpleName })
        assertEquals("Vertical", row(3)!!.text(R.id.desc))
        assertEquals("Light", row(4)!!.text(R.id.desc))
        // The icon rows show their icon, their title and, where they have one, their description.
        fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE
        // Each entry is "title / description", with an empty side where that view is hidden. The
        // feedback row shows no description, so it ends in "/ ".
        assertEquals(listOf("Our page on Instagram / Instagram", "Share the app / Tell friends", "Send feedback / "),
            (6..8).map { row(it)!! }.map {
                assertTrue(shown(it, R.id.icon) && it.findViewById<ImageView>(R.id.icon).drawable != null)
                (if (shown(it, R.id.title)) it.text(R.id.title) else "") + " / " + if (shown(it, R.id.desc)) it.text(R.id.desc) else ""
            })
    }

    @Test
    fun clearCacheAsksAndEmptiesGlidesDiskCache() {
        openSettings()
        // Glide's default disk cache directory under cacheDir.
        val cache = File(activity.cacheDir, "image_manager_disk_cache")
        // Journal files are left out because the disk cache keeps its journal after clearing. Only
        // entry files count.
        fun cached() = cache.listFiles()?.filter { !it.name.startsWith("journal") }.orEmpty()
        // The feed's images are cached by now; more may follow while it loads.
        idleUntil { cached().isNotEmpty() }
        // A snapshot: files the feed writes later are not checked, since loading may still add
        // some.
        val cachedBefore = cached()

        // Row 1 is the clear-cache row. Its confirmation dialog must be accepted before anything
        // is deleted.
        row(1)!!.performClick()
        latestDialog().findViewById<View>(R.id.btn_ok).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Cache cleared" }
        assertTrue(cachedBefore.none { it.exists() })
    }

    @Test
    fun theConfirmRemoveSwitchFlipsThePreference() {
        openSettings()
        // The switch starts on with a fresh preference store.
        assertTrue(row(2)!!.findViewById<SwitchMaterial>(R.id.switchView).isChecked)

        row(2)!!.performClick()
        idleUntil { !row(2)!!.findViewById<SwitchMaterial>(R.id.switchView).isChecked }
        // The default of true means the assertion passes only if false was actually written.
        assertFalse(FeedScreen.preferences().getBoolean("show_remove_meme_confirmation_dialog", true))
    }

    @Test
    fun theFeedOrientationDialogStoresTheChoiceAndTheFeedFollows() {
        openSettings()
        row(3)!!.performClick()
        val dialog = latestDialog()
        // Vertical carries the star because openSettings stored "vertical" before launch.
        assertEquals(listOf("Vertical*", "Horizontal"), choices(dialog, R.id.orientationsList))

        dialog.findViewById<RecyclerView>(R.id.orientationsList).getChildAt(1).performClick()
        // Waits for both the dialog to close and row 3 to rebind with the new choice.
        idleUntil { !dialog.isShowing && row(3)!!.text(R.id.desc) == "Horizontal" }
        assertEquals("horizontal", FeedScreen.preferences().getString("feed_orientation", null))
        activity.openTab(R.id.feed)
        // The feed tab picks its fragment from the stored orientation when it is opened.
        idleUntil { FeedScreen(activity).feed is FeedHorizontalFragment }
    }

    @Test
    fun theThemeDialogStoresTheThemeAndTheScreenTakesIt() {
        openSettings()
        row(4)!!.performClick()
        val dialog = latestDialog()
        assertEquals(listOf("Light*", "Dark", "System default"), choices(dialog, R.id.themesList))

        dialog.findViewById<RecyclerView>(R.id.themesList).getChildAt(1).performClick()
        // Checked right after the click, so the night mode must be set during the click itself.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The null-safe calls let the poll pass through moments when the tab has no view while the
        // screen takes the new mode.
        idleUntil { settings()?.view != null && row(4)?.text(R.id.desc) == "Dark" }
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
            activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun theRegionDialogOpensAndCloses() {
        openSettings()
        // The region dialog is shown directly, not through a settings row.
        RegionDialog().show(settings()!!.parentFragmentManager, "region_dialog")
        val dialog = latestDialog()

        dialog.findViewById<View>(R.id.closeBtn).performClick()
        idleUntil { !dialog.isShowing }
    }

    @Test
    fun instagramAndShareOpenTheChooser() {
        openSettings()
        row(6)!!.performClick()
        // Row 6 wraps a view intent whose data is the page URL.
        assertEquals("https://www.instagram.com/example_app", startedChooser().dataString)

        row(7)!!.performClick()
        val share = startedChooser()
        // Row 7 wraps a plain-text send intent.
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
    }
}
