/*
 * Starts the vertical feed while the stub server is down, so the first dose shows an error row
 * with a retry button. Starting the server and tapping retry loads eight memes. The test then
 * checks that the next dose is requested only when five or fewer of the eight are left unseen.
 */
package com.talvelor.app.ui.feed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.FeedScreen
import com.talvelor.app.ServerRule
import com.talvelor.app.idleFor
import com.talvelor.app.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedDosesTest {
    @get:Rule val appRule = AppTestRule()
    /**
     * The server is not started here, so the first request fails.
     */
    @get:Rule val serverRule = ServerRule(startNow = false)

    @Test
    fun anErrorShowsTheErrorViewRetryLoadsAndTheEndOfADoseLoadsTheNext() {
        FeedScreen.orientation("vertical")
        val screen = FeedScreen(appRule.launch().get())

        // No server: the first dose fails.
        idleUntil { screen.feed is TalveLorFragment && screen.rows == listOf("DoseLoadingModel") && screen.row(0) != null }
        val errorRow = screen.row(0)!!
        idleUntil { errorRow.findViewById<View>(R.id.retryBtn).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, errorRow.findViewById<View>(R.id.errorTextView).visibility)

        // The server starts before the retry, so the retry can succeed.
        serverRule.start()
        errorRow.findViewById<View>(R.id.retryBtn).performClick()
        idleUntil { screen.rows.count { it == "MemeModel2" } == 8 }

        // The next dose loads once five or fewer memes are left unseen, and not before.
        screen.pager.scrollToPosition(1)
        // Waits a second, so that any load this scroll started would have time to show in the row
        // count.
        idleFor(1000)
        // With position 1 last visible, 8 - 2 = 6 memes are unseen, one more than the threshold.
        assertEquals(1, (screen.pager.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        assertEquals(8, screen.rows.size)
        // At position 2, 8 - 3 = 5 are unseen, which starts the next dose.
        screen.pager.scrollToPosition(2)
        idleUntil { screen.rows.count { it == "MemeModel2" } == 16 }
    }
}
