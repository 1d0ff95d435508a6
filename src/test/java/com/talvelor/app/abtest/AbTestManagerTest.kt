/*
 * Checks AbTestManager against the preferences file it reads under Robolectric. Each test writes
 * its starting state straight into those preferences, then builds a manager and queries it. A
 * second manager built on the same context shows what the first one stored.
 */
package com.talvelor.app.abtest

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.talvelor.app.abtest.util.RolloutBucket
import com.talvelor.app.abtest.util.ThemeOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbTestManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("ab_test_preferences", Context.MODE_PRIVATE)

    @Test
    fun assignsEachVariantOnceKeepsItAndDropsStaleKeys() {
        // A key that no test here uses. The assertFalse below expects the first manager to have
        // removed it.
        prefs.edit().putInt("old_test", 3).commit()

        val first = AbTestManager(context)
        val bucket = first.getStoredVariant("crg1", RolloutBucket::class.java)
        val theme = first.getStoredVariant("t1", ThemeOption::class.java)
        assertNotNull(bucket)
        assertNotNull(theme)
        assertFalse(prefs.contains("old_test"))

        // The second manager must return the same variants and the same seed as the first, so a
        // variant is picked once and then kept.
        val seed = first.seed
        val again = AbTestManager(context)
        assertEquals(bucket, again.getStoredVariant("crg1", RolloutBucket::class.java))
        assertEquals(theme, again.getStoredVariant("t1", ThemeOption::class.java))
        assertEquals(seed, again.seed)
        // Each stored variant appears in the dump as its key and ordinal joined by a comma; a
        // bucket with ordinal 2 gives crg1,2. Lines starting with exp1 are left out of the
        // comparison.
        assertEquals(setOf("crg1,${bucket!!.ordinal}", "t1,${theme!!.ordinal}"),
            again.dumpPreferences().lines().filter { !it.startsWith("exp1") }.toSet())
    }

    @Test
    fun firstLaunchOnlyTestsGetNoVariantOnLaterLaunches() {
        // With isFirstLaunch false, the manager acts as on a later launch: t1 gets no variant,
        // while crg1 still gets one.
        prefs.edit().putBoolean("isFirstLaunch", false).commit()

        val manager = AbTestManager(context)

        assertEquals(null, manager.getStoredVariant("t1", ThemeOption::class.java))
        assertNotNull(manager.getStoredVariant("crg1", RolloutBucket::class.java))
    }
}
