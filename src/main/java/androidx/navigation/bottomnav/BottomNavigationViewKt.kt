package androidx.navigation.bottomnav

import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Extension form of NavigationUI.setupWithNavController, so it can be called on the view itself.
 */
public fun BottomNavigationView.setupWithNavController(navController: NavController) {
  NavigationUI.setupWithNavController(this, navController)
}
