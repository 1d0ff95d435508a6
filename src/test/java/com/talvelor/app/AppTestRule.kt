package com.talvelor.app

import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * Robolectric starts a new KekApp for every test in one process, while WorkManager and Glide keep
 * the first app's instances in static fields. This forgets them after each test, as a new process
 * would, so that the next KekApp.onCreate can initialise WorkManager again.
 */
class AppTestRule : TestWatcher() {
    override fun finished(description: Description) {
        Glide.tearDown()
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }
}
