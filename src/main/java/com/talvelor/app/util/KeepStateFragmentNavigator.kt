/*
 * Switches between fragments by hiding and showing them instead of replacing them, so each
 * destination's fragment keeps its state while another one is shown. Each fragment is tagged with
 * its destination id. Navigating hides the current primary fragment and caps it at STARTED, then
 * shows and resumes the fragment already tagged for the target or instantiates a new one. All of
 * this happens in one transaction committed synchronously, after which the listener is told
 * whenever the destination changed.
 */
package com.talvelor.app.util

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Fragment navigator preserving screen state.
 */
@Navigator.Name("keep_state_fragment")
class KeepStateFragmentNavigator(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val listener: OnFragmentChangedListener
) : FragmentNavigator(context, fragmentManager, containerId) {

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        val tag = destination.id.toString()
        // This has to be checked before the commit, because the commit makes the target the
        // primary fragment.
        val sameDestination = tag == fragmentManager.primaryNavigationFragment?.tag

        val transaction = fragmentManager.beginTransaction()
        val initialNavigate = fragmentManager.primaryNavigationFragment?.let { currentFragment ->
            transaction.hide(currentFragment)
            transaction.setMaxLifecycle(currentFragment, Lifecycle.State.STARTED)
            false
        } ?: true

        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, destination.className)
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }

        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)

        // commitNow applies the transaction immediately, so the new fragment is already in place
        // when the listener is called.
        transaction.commitNow()

        if (!sameDestination) {
            listener.onFragmentChanged(tag)
        }
        // Only the first navigation, made when there is no primary fragment yet, returns the
        // destination as newly added. Later switches return null, so they leave no back stack
        // entry.
        return if (initialNavigate) {
            destination
        } else {
            null
        }
    }

    interface OnFragmentChangedListener {

        /**
         * Inform listener about currently open fragment in navigator.
         */
        fun onFragmentChanged(tag: String)
    }
}
