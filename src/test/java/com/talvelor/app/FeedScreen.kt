package com.talvelor.app

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.kek_feed.app.R
import com.talvelor.app.ui.TalveLorActivity
import org.robolectric.RuntimeEnvironment

/**
 * What a user sees of the feed tab of a running TalveLorActivity.
 */
class FeedScreen(private val activity: TalveLorActivity) {

    /** The fragment the feed tab shows: the vertical or the horizontal feed. */
    val feed: Fragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager
            ?.findFragmentByTag(R.id.feed.toString())?.childFragmentManager
            ?.findFragmentById(R.id.feedContainer)?.childFragmentManager?.primaryNavigationFragment

    val pager: RecyclerView
        get() = feed!!.requireView().findViewById(R.id.memesPager)

    /** The Epoxy models listed, by class. */
    val rows: List<String>
        get() = (pager.adapter as EpoxyControllerAdapter).copyOfModels.map { it.javaClass.simpleName }

    /** The view of the row at the position, once it is laid out. */
    fun row(position: Int): View? = pager.findViewHolderForAdapterPosition(position)?.itemView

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
