/*
 * Checks AppPreferences under Robolectric with a real AbTestManager, writing straight into the
 * SharedPreferences files those classes read, so the key names here must match theirs. Launch
 * statistics add at most one active day per day: a second launch on the same day leaves the count
 * alone, while a stored last-launch time a day back makes the next launch add one. The theme comes
 * from the A/B test's stored variant until a theme is saved, and is DARK when there is no variant.
 */
package com.talvelor.app.data.auth

import android.app.Application
import android.content.Context
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.data.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppPreferencesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Opened directly so a test can rewrite the last-launch time that AppPreferences keeps in this
     * same file.
     */
    private val kekPreferences = context.getSharedPreferences("kek_preferences", 0)

    /**
     * Builds a new instance on each call, so a second call shows what was persisted rather than
     * what one object holds in memory.
     */
    private fun preferences(): AppPreferences = AppPreferences(context, AbTestManager(context))

    @Test
    fun countsAnActiveDayOnceADay() {
        val preferences = preferences()

        preferences.updateLaunchStats()
        preferences.updateLaunchStats()
        assertEquals(1L, preferences.activeDaysCount)

        // One day back in milliseconds: 24 * 60 * 60 = 86,400 as an Int, then times 1000L gives
        // the Long 86,400,000.
        val yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        kekPreferences.edit().putLong("app_last_launch_date", yesterday).commit()
        preferences.updateLaunchStats()
        assertEquals(2L, preferences.activeDaysCount)
    }

    @Test
    fun themeFallsBackToTheAbTestUntilOneIsStored() {
        // ThemeOption's stored value 0 is LIGHT.
        context.getSharedPreferences("ab_test_preferences", 0).edit().putInt("t1", 0).commit()
        val preferences = preferences()
        assertEquals(AppTheme.LIGHT, preferences.uiTheme)

        preferences.uiTheme = AppTheme.SYSTEM
        // A new instance reads SYSTEM back, so the setter persists the choice, and a stored theme
        // then wins over the A/B variant.
        assertEquals(AppTheme.SYSTEM, preferences().uiTheme)
    }

    @Test
    fun themeIsDarkWithoutAnAbTestVariant() {
        // After the first launch the theme test assigns nothing.
        context.getSharedPreferences("ab_test_preferences", 0).edit().putBoolean("isFirstLaunch", false).commit()

        // With no variant written, the getter's fallback gives DARK.
        assertEquals(AppTheme.DARK, preferences().uiTheme)
    }
}
