package com.talvelor.app

import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talvelor.app.ui.TalveLorActivity
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * Robolectric starts a new KekApp for every test in one process, while WorkManager, Glide,
 * AppCompat, FileProvider and the Firebase stand-ins keep the first app's instances in static
 * fields. This launches the test's activities and ends them after the test while their looper
 * still runs, as the system would, and forgets those instances, as a new process would, so that
 * the next KekApp.onCreate starts afresh.
 */
class AppTestRule : TestWatcher() {
    private val launched = mutableListOf<ActivityController<TalveLorActivity>>()

    /** Launches the activity, from the state a previous one saved if one is given. */
    fun launch(intent: Intent? = null, savedState: Bundle? = null): ActivityController<TalveLorActivity> {
        // The system names an app's process after its package unless the manifest says otherwise,
        // and WorkManager runs work only in that process; Robolectric leaves the name empty.
        RuntimeEnvironment.getApplication().applicationInfo.apply { processName = packageName }
        val controller = Robolectric.buildActivity(TalveLorActivity::class.java, intent)
        return (if (savedState == null) controller.setup() else controller.setup(savedState)).also { launched += it }
    }

    override fun finished(description: Description) {
        for (controller in launched) {
            if (!controller.get().isDestroyed) {
                controller.pause().stop().destroy()
            }
        }
        Glide.tearDown()
        for (standIn in listOf(FirebaseAnalytics::class.java, FirebaseInstanceId::class.java, FirebaseRemoteConfig::class.java)) {
            standIn.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // FileProvider keeps each authority's roots, under this app's data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }
}
