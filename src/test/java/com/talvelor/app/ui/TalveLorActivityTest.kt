/*
 * Launches TalveLorActivity through AppTestRule. It checks that KekApp is the application and has
 * its managers set, that the feed tab starts selected, and that switching tabs hides and shows the
 * same fragment instances. It also checks which source each session_start event records for
 * launches from a push. Analytics events are read from the events list of
 * FirebaseAnalytics.getInstance, which the tests clear and filter by event name.
 */
package com.talvelor.app.ui

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.KekApp
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TalveLorActivityTest {
    @get:Rule
    val appRule = AppTestRule()

    /**
     * Lazy, so the instance is taken from the application only once a test runs.
     */
    private val analytics by lazy { FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()) }

    /**
     * The source parameter of each session start event, in the order the events were logged.
     */
    private fun sessionSources(): List<String?> =
        analytics.events.filter { it.name == AnalyticsLogger.EVENT_SESSION_START }.map { it.params.getString("source") }

    @Test
    fun startsFromItsManifestWithKekAppInjectedAndTheFeedTabSelected() {
        val app = RuntimeEnvironment.getApplication() as KekApp
        assertNotNull(app.preferencesManager)
        assertNotNull(app.remoteConfigManager)

        val activity = appRule.launch().get()

        assertEquals(R.id.feed, activity.findViewById<BottomNavigationView>(R.id.tabs).selectedItemId)
    }

    @Test
    fun switchingTabsKeepsTheFeedFragment() {
        val activity = appRule.launch().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.tabs)
        // The tab fragments live in the child manager of the container fragment, each tagged with
        // its menu item id as a string.
        val host = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
        val feed = host.findFragmentByTag(R.id.feed.toString())!!

        tabs.selectedItemId = R.id.gallery
        // Waits until the gallery fragment has been added.
        idleUntil { host.findFragmentByTag(R.id.gallery.toString()) != null }
        assertTrue(feed.isHidden)
        tabs.selectedItemId = R.id.feed

        // The same feed instance is shown again; no new fragment is created.
        assertSame(feed, host.findFragmentByTag(R.id.feed.toString()))
        assertTrue(feed.isVisible)
        assertTrue(host.findFragmentByTag(R.id.gallery.toString())!!.isHidden)
    }

    @Test
    fun aSessionStartsFromAPushOncePerMessageId() {
        // Cleared so that only this test's events are counted.
        analytics.events.clear()
        val push = Intent(RuntimeEnvironment.getApplication(), TalveLorActivity::class.java)
            .putExtra("google.message_id", "message-1")
        val controller = appRule.launch(push)

        // Each restart below comes more than the session interval after the last one.
        fun restartLater() {
            controller.pause().stop()
            // Zeroing the private lastActiveMillis by reflection makes the next resume look long
            // after the last activity; this depends on the field keeping this name.
            AnalyticsLogger::class.java.getDeclaredField("lastActiveMillis").apply { isAccessible = true }
                .setLong(controller.get().analytics, 0L)
            controller.restart().resume()
        }
        // Restarts with the first intent, whose message-1 has already been counted.
        restartLater()
        controller.newIntent(Intent(push).putExtra("google.message_id", "message-2"))
        restartLater()

        // The first launch and message-2 count as push sessions; the restart that still carries
        // message-1 counts as a manual launch.
        assertEquals(listOf("from_push_notification", "manual_launch", "from_push_notification"), sessionSources())
    }
}
