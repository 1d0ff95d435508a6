/*
 * Wraps Firebase Remote Config: it sets defaults, activates and throttles fetches, reports fetch
 * timing to analytics and parses the social dialog list for each region. A region change or a
 * completed activation rebuilds socialDialogs from the config string keyed by the current region's
 * regionKey. Fetched values take effect only at the next fetchConfig call, whose activate step
 * applies them before re-parsing.
 */
package com.talvelor.app.data.auth

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.SocialDialogData
import com.talvelor.app.util.NetworkUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class RemoteConfigManager(
        private val firebaseRemoteConfig: FirebaseRemoteConfig,
        private val analytics: AnalyticsLogger,
        private val regionManager: RegionManager
) {

    var socialDialogs: List<SocialDialogData> = listOf()
        private set

    /**
     * observeForever is allowed only on the main thread, so this class must be built there. The
     * observer also fires at once with the current region.
     */
    init {
        applyDefaults()
        regionManager.regionLiveData.observeForever {
            // The old region's dialogs are dropped right away, so readers see an empty list rather
            // than stale entries until the background parse finishes.
            socialDialogs = listOf()
            GlobalScope.launch {
                parseSocialDialogs()
            }
        }
    }

    private fun applyDefaults() {
        val defaults: MutableMap<String, Any> = HashMap()
        defaults[KEY_ADS_INTERVAL] = 10
        firebaseRemoteConfig.setDefaultsAsync(defaults)
    }

    private fun parseSocialDialogs() {
        val data = ArrayList<SocialDialogData>()
        regionManager.regionLiveData.value?.run {
            val invitesData = firebaseRemoteConfig.getString("social_dialogs_$regionKey")
            // A value that is not a JSON object with an invites array leaves the list empty. A
            // single bad invite is logged and skipped, and the rest are kept.
            try {
                val json = JSONObject(invitesData)
                val invitesJson = json.getJSONArray("invites")
                for (i in 0 until invitesJson.length()) {
                    try {
                        val meme = invitesJson.getJSONObject(i)
                        val social = SocialDialogData.parse(meme)
                        data.add(social)
                    } catch (e: JSONException) {
                        Timber.e(e, "initSocialDialogs invite parse exception")
                    }
                }
            } catch (e: JSONException) {
                Timber.e(e, "initSocialDialogs invites parse exception")
            }
        }
        // The whole list is swapped in one assignment instead of being filled in place.
        socialDialogs = data
    }

    fun fetchConfig(context: Context) {
        firebaseRemoteConfig.activate().addOnCompleteListener { parseSocialDialogs() }

        val startFetchTime = System.currentTimeMillis()
        val lastFetchTime = firebaseRemoteConfig.info.fetchTimeMillis
        // MINIMUM_FETCH_INTERVAL is in seconds, so with 43200 a fetch runs only once the last one
        // is over 43,200,000 ms (12 hours) old.
        if (lastFetchTime + MINIMUM_FETCH_INTERVAL * 1000 < startFetchTime) {
            val isNetworkAvailable = NetworkUtils.isConnected(context)
            firebaseRemoteConfig.fetch(MINIMUM_FETCH_INTERVAL)
                    .addOnCompleteListener { task ->
                        val fetchTime = System.currentTimeMillis() - startFetchTime
                        // A successful fetch that brought nothing new is not reported
                        if (task.isSuccessful && firebaseRemoteConfig.info.fetchTimeMillis == lastFetchTime) {
                            return@addOnCompleteListener
                        }
                        analytics.logRemoteConfigFetchTime(fetchTime, task.isSuccessful,
                                firebaseRemoteConfig.info.lastFetchStatus, isNetworkAvailable)
                    }
        }
    }

    fun getAdsInterval(): Int {
        return firebaseRemoteConfig.getLong(KEY_ADS_INTERVAL).toInt()
    }

    companion object {
        const val KEY_ADS_INTERVAL = "ads_interval"
        private const val MINIMUM_FETCH_INTERVAL = 43200L
    }

}
