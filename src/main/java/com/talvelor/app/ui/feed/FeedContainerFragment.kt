/*
 * Hosts the nested feed navigation and swaps its graph to match the feed orientation preference,
 * which is observed for as long as the fragment's view exists.
 */
package com.talvelor.app.ui.feed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.kek_feed.app.R
import com.talvelor.app.data.auth.AppPreferences
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class FeedContainerFragment : DaggerFragment(R.layout.fragment_feed_container) {

    @Inject
    lateinit var prefs: AppPreferences


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Switch the nested feed graph whenever the orientation preference changes
        prefs.feedOrientationLive.observe(viewLifecycleOwner, Observer {
            // Values other than vertical and horizontal leave the current graph as it is; setGraph
            // replaces the graph and opens its start destination, so each change restarts the
            // feed.
            when (it) {
                "vertical" -> Navigation.findNavController(requireActivity(), R.id.feedContainer).setGraph(R.navigation.nav_graph_feed_vertical)
                "horizontal" -> Navigation.findNavController(requireActivity(), R.id.feedContainer).setGraph(R.navigation.nav_graph_feed_horizontal)
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
