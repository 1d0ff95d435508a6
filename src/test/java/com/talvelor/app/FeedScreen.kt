package com.talvelor.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kek_feed.app.R
import com.talvelor.app.ui.TalveLorActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What a user sees of the feed tab of a running TalveLorActivity.
 */
class FeedScreen(private val activity: TalveLorActivity) {

    /** The fragment the feed tab shows: the vertical or the horizontal feed. */
    val feed: Fragment?
        get() = activity.tab(R.id.feed)?.childFragmentManager
            ?.findFragmentById(R.id.feedContainer)?.childFragmentManager?.primaryNavigationFragment

    val pager: RecyclerView
        get() = feed!!.requireView().findViewById(R.id.memesPager)

    /** The Epoxy models listed, by class. */
    val rows: List<String>
        get() = (pager.adapter as EpoxyControllerAdapter).copyOfModels.map { it.javaClass.simpleName }

    /** The view of the row at the position, once it is laid out. */
    fun row(position: Int): View? = pager.findViewHolderForAdapterPosition(position)?.itemView

    private val layoutManager get() = pager.layoutManager as LinearLayoutManager

    /** The row at the top of the feed, or at its start in the horizontal feed. */
    fun current(): View = row(layoutManager.findFirstVisibleItemPosition())!!

    /**
     * Watches memes one after another as a user does: each for the time given once its image
     * shows, then a swipe, a smooth scroll that brings the next row to the top, or to the start in
     * the horizontal feed.
     */
    fun watchAndSwipe(count: Int, millis: Long = 1100) = repeat(count) {
        val next = layoutManager.findFirstVisibleItemPosition() + 1
        idleUntil { current().findViewById<ImageView>(R.id.imageView).drawable != null }
        idleFor(millis)
        val helper = OrientationHelper.createOrientationHelper(layoutManager, layoutManager.orientation)
        val distance = helper.getDecoratedEnd(current()) - helper.startAfterPadding
        if (layoutManager.orientation == RecyclerView.VERTICAL) pager.smoothScrollBy(0, distance) else pager.smoothScrollBy(distance, 0)
        idleUntil { pager.scrollState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == next }
    }

    /** The first meme row on screen, once its image is shown. */
    fun loadedMeme(): View? =
        pager.getChildAt(0)?.takeIf { it.findViewById<ImageView>(R.id.imageView)?.drawable != null }

    companion object {
        fun preferences() = RuntimeEnvironment.getApplication().getSharedPreferences("kek_preferences", 0)

        fun orientation(orientation: String) {
            preferences().edit().putString("feed_orientation", orientation).commit()
        }
    }
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The fragment a bottom tab shows, once the tab has been opened. */
fun TalveLorActivity.tab(id: Int): Fragment? =
    supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager?.findFragmentByTag(id.toString())

/** Opens a bottom tab, as a tap on it does. */
fun TalveLorActivity.openTab(id: Int) {
    findViewById<BottomNavigationView>(R.id.tabs).selectedItemId = id
}

/** The next activity the app starts, once it has started one. */
fun Activity.nextStarted(): Intent {
    var started: Intent? = null
    idleUntil {
        started = shadowOf(this).nextStartedActivity
        started != null
    }
    return started!!
}
