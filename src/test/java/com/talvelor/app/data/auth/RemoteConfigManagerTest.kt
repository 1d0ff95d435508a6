/*
 * Feeds FirebaseRemoteConfig a JSON file of values through the FILE_PROPERTY system property, then
 * checks that RemoteConfigManager picks the social dialog list for the region and skips an entry
 * that lacks its fields. The manager is wired from real AbTestManager, AppPreferences,
 * RegionManager and AnalyticsLogger instances. Values fetched on one call take effect only on the
 * next, so fetchConfig runs twice, with the main looper drained after each call.
 */
package com.talvelor.app.data.auth

import android.app.Application
import android.content.Context
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.analytics.AnalyticsLogger
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun clearSetting() {
        // Cleared after each test so that the file's values do not carry over into later tests in
        // the same JVM.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
    }

    @Test
    fun parsesTheRegionsSocialDialogsAndSkipsAMalformedOne() {
        val good = JSONObject(mapOf("id" to "tg", "min_active_days" to 1, "min_likes" to 2, "min_dislikes" to 0,
            "min_shares" to 0, "min_downloads" to 0, "min_meme_score" to 0, "target" to "TELEGRAM",
            "primary_text" to "Join", "secondary_text" to "us", "channel_url" to "https://t.example/kek"))
        // The invites list holds the good entry and one with only an id, which the parser has to
        // skip.
        val dialogs = JSONObject().put("invites", JSONArray().put(good).put(JSONObject().put("id", "broken")))
        val values = File.createTempFile("remote-config", ".json")
        // good.put("id", "en") below changes the same object, so the ru string must be serialized
        // first, as the evaluation order of this chain does.
        values.writeText(JSONObject().put("social_dialogs_ru", dialogs.toString())
            .put("social_dialogs_en", JSONObject().put("invites", JSONArray().put(good.put("id", "en"))).toString())
            .toString())
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, values.path)

        val abTestManager = AbTestManager(context)
        val preferences = AppPreferences(context, abTestManager)
        val regionManager = RegionManager(context, preferences)
        val analytics = AnalyticsLogger(preferences, abTestManager, regionManager, FirebaseAnalytics.getInstance(context))
        val manager = RemoteConfigManager(FirebaseRemoteConfig.getInstance(), analytics, regionManager)

        // The first launch fetches; the values take effect at the next one.
        manager.fetchConfig(context)
        // Draining the main looper lets the fetch callbacks run before the second call.
        shadowOf(Looper.getMainLooper()).idle()
        manager.fetchConfig(context)
        shadowOf(Looper.getMainLooper()).idle()

        // The expected "tg" shows that the ru list was chosen and its broken entry skipped.
        assertEquals(listOf("tg"), manager.socialDialogs.map { it.id })
    }
}
