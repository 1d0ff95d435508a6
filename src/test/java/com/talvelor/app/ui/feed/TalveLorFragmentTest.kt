/*
 * Covers the feed fragment on screen. A dose shows as eight meme rows, and a change to the
 * feed_orientation preference switches to the horizontal fragment. Likes and dislikes reach the
 * server and change the row text and the preference counters. A row scrolled away and back keeps
 * its content. The experience bar is turned on by an A/B variant stored under exp1, and in both
 * orientations it counts only memes watched for more than a second before being swiped away.
 * FeedScreen supplies the row names, the rows and the swipe helpers.
 */
package com.talvelor.app.ui.feed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.FeedScreen
import com.talvelor.app.ServerRule
import com.talvelor.app.idleUntil
import com.talvelor.app.text
import com.talvelor.app.ui.feed.horizontal.FeedHorizontalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TalveLorFragmentTest {
    @get:Rule val appRule = AppTestRule()
    @get:Rule val serverRule = ServerRule()

    /**
     * Launches the vertical feed and waits until a meme has loaded.
     */
    private fun openFeed(): FeedScreen {
        FeedScreen.orientation("vertical")
        val screen = FeedScreen(appRule.launch().get())
        idleUntil { screen.feed is TalveLorFragment && screen.loadedMeme() != null }
        return screen
    }

    /**
     * With the experience bar on, watches two memes for over a second and then one for less,
     * swiping each away, and gives what the bar showed after the two and after the third.
     */
    private fun experienceAfterSwipes(orientation: String): List<String> {
        // The variant is stored before launch, so the bar is on from the start.
        RuntimeEnvironment.getApplication().getSharedPreferences("ab_test_preferences", 0).edit().putInt("exp1", 1).commit()
        FeedScreen.orientation(orientation)
        val activity = appRule.launch().get()
        val screen = FeedScreen(activity)
        idleUntil { screen.loadedMeme() != null }
        val bar = activity.findViewById<TextView>(R.id.experienceView)
        screen.watchAndSwipe(2)
        val afterTwo = bar.text.toString()
        // 100 ms is below a second, so the third meme must add nothing.
        screen.watchAndSwipe(1, millis = 100)
        return listOf(afterTwo, bar.text.toString())
    }

    @Test
    fun memesWatchedForASecondAndSwipedAwayCountOnTheExperienceBar() {
        // Two memes count and the short third does not, so the bar reads "2" both times.
        assertEquals(listOf("2", "2"), experienceAfterSwipes("vertical"))
    }

    @Test
    fun inTheHorizontalFeedMemesWatchedForASecondAndSwipedAwayCountToo() {
        assertEquals(listOf("2", "2"), experienceAfterSwipes("horizontal"))
    }

    @Test
    fun showsADoseAndFollowsTheOrientationSetting() {
        val screen = openFeed()

        assertEquals(List(8) { "MemeModel2" }, screen.rows.take(8))
        // The label puts the count and the word on two lines, with the plural "likes" for zero.
        assertEquals("0\nlikes", screen.row(0)!!.text(R.id.likesTextView))

        // Changing only the stored preference is enough to switch the feed to the horizontal
        // fragment.
        FeedScreen.preferences().edit().putString("feed_orientation", "horizontal").commit()
        idleUntil { screen.feed is FeedHorizontalFragment && screen.loadedMeme() != null }
        assertEquals("MemeModel2", screen.rows.first())
    }

    @Test
    fun votesChangeTheMemeTheCountersTheServerAndTheGallery() {
        val screen = openFeed()
        val row = screen.row(0)!!
        val server = serverRule.server
        val preferences = FeedScreen.preferences()

        row.findViewById<View>(R.id.likeBtn).performClick()
        // The like starts the gallery tab's "added" animation.
        assertEquals(View.VISIBLE, (row.rootView.findViewById<View>(R.id.fakeGalleryIcon).parent as View).visibility)
        idleUntil { server.likes("m0") == 1 }
        // One like uses the singular "like".
        assertEquals("1\nlike", row.text(R.id.likesTextView))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.unlikeBtn).visibility)
        assertEquals(1, preferences.getInt("meme_likes_count", 0))

        // Unliking takes the server count, the label and the counter back to zero.
        row.findViewById<View>(R.id.unlikeBtn).performClick()
        idleUntil { server.likes("m0") == 0 }
        assertEquals("0\nlikes", row.text(R.id.likesTextView))
        assertEquals(0, preferences.getInt("meme_likes_count", 0))

        // A dislike shows the undislike button and raises its own counter, which its undo takes
        // back.
        row.findViewById<View>(R.id.dislikeBtn).performClick()
        idleUntil { server.dislikes("m0") == 1 }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.undislikeBtn).visibility)
        assertEquals(1, preferences.getInt("meme_dislikes_count", 0))
        row.findViewById<View>(R.id.undislikeBtn).performClick()
        idleUntil { server.dislikes("m0") == 0 }
        assertEquals(0, preferences.getInt("meme_dislikes_count", 0))
    }

    @Test
    fun aRowScrolledOffAndBackStillShowsItsMeme() {
        val screen = openFeed()
        val row = screen.row(0)!!

        // Quick swipes move row 0 off screen without counting any meme as watched.
        screen.watchAndSwipe(2, millis = 100)
        screen.pager.smoothScrollToPosition(0)
        idleUntil { screen.pager.scrollState == RecyclerView.SCROLL_STATE_IDLE && screen.row(0) != null }

        // The same view object comes back, and it must still show its image and likes text after
        // being scrolled off.
        assertSame(row, screen.row(0))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.imageView).visibility)
        assertEquals("0\nlikes", row.text(R.id.likesTextView))
    }
}
