/*
 * Sets ads_interval to 3 through a remote config file, launches the vertical feed, and checks that
 * an ad row follows every three meme rows and that the ad row shows the ad service's view. Remote
 * config values activate on the second fetchConfig, so the test waits for the first fetch to
 * finish before making the second call. FeedScreen names each row by its model class.
 */
package com.talvelor.app.ui.feed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.FeedScreen
import com.talvelor.app.KekApp
import com.talvelor.app.ServerRule
import com.talvelor.app.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedAdsTest {
    @get:Rule val appRule = AppTestRule()
    @get:Rule val serverRule = ServerRule()
    @get:Rule val folder = TemporaryFolder()

    @After
    fun clearSetting() {
        // Cleared so the ads interval does not carry over into other tests.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
    }

    @Test
    fun anAdRowFollowsEveryAdsIntervalMemes() {
        val values = folder.newFile("remote-config.json").apply { writeText("""{"ads_interval": 3}""") }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, values.path)
        // A launch fetches the values and the next one activates them.
        val app = RuntimeEnvironment.getApplication() as KekApp
        app.remoteConfigManager.fetchConfig(app)
        // fetchTimeMillis stays 0 until a fetch completes; waiting for it lets the second call
        // activate the fetched values.
        idleUntil { FirebaseRemoteConfig.getInstance().info.fetchTimeMillis > 0 }
        app.remoteConfigManager.fetchConfig(app)

        FeedScreen.orientation("vertical")
        val screen = FeedScreen(appRule.launch().get())
        // Ten rows are enough to show two full ad cycles.
        idleUntil { screen.feed is TalveLorFragment && screen.rows.size >= 10 }

        val meme = "MemeModel2"
        val ad = "AppodealMrecModel"
        // With an interval of 3 the ads sit at rows 3 and 7: three memes, an ad, three memes, an
        // ad, then more memes.
        assertEquals(listOf(meme, meme, meme, ad, meme, meme, meme, ad, meme, meme), screen.rows.take(10))
        // Scrolling to the first ad row makes it bind, so its view exists.
        screen.pager.scrollToPosition(3)
        // The ad service's view is moved into the ad row and shown there.
        fun adView() = (screen.row(3)?.findViewById<ViewGroup>(R.id.ad)?.getChildAt(0) as ViewGroup?)?.getChildAt(0) as TextView?
        idleUntil { adView()?.visibility == View.VISIBLE }
        assertEquals("Ad", adView()!!.text.toString())
    }
}
