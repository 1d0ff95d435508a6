package com.talvelor.app.ui

import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.KekApp
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TalveLorActivityTest {
    @get:Rule
    val appRule = AppTestRule()

    @Test
    fun startsFromItsManifestWithTheFeedTabSelected() {
        val app = RuntimeEnvironment.getApplication() as KekApp
        assertNotNull(app.preferencesManager)

        val activity = Robolectric.buildActivity(TalveLorActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.feed, activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.tabs).selectedItemId)
    }
}
