/*
 * Wraps several private SharedPreferences files behind typed properties for the auth token,
 * counters, dialog flags, launch statistics and UI settings. Every setter writes with apply(), so
 * the in-memory value changes at once and the disk write happens in the background. Several values
 * have both a plain property and a LiveData built on the same file, key and default, so one stored
 * value can be read directly or observed. saveAppInstallDate and updateLaunchStats derive install
 * and launch data. The raw analytics, badge and gallery files are handed out for code that works
 * on them directly.
 */
package com.talvelor.app.data.auth

import android.content.Context
import android.content.pm.PackageManager
import android.text.format.DateUtils
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.abtest.util.getSelectedThemeName
import com.talvelor.app.data.AppTheme
import com.talvelor.app.util.booleanLiveData
import com.talvelor.app.util.intLiveData
import com.talvelor.app.util.stringLiveData
import java.util.Date

class AppPreferences(
        private val context: Context,
        private val abManager: AbTestManager
) {

    /**
     * Mode 0 is Context.MODE_PRIVATE. Most properties below share this one file, so their key
     * names must stay distinct.
     */
    private val kekPreferences = context.getSharedPreferences("kek_preferences", 0)
    private val experienceMeterPreferences = context.getSharedPreferences("ExperienceMeterPreferences", 0)
    private val backendPreferences = context.getSharedPreferences("Backend", 0)
    private val memesGalleryPreferences = context.getSharedPreferences("MemesGallery", 0)
    private val analyticsPreferences = context.getSharedPreferences("Analytics", 0)
    private val badgePreferences = context.getSharedPreferences("BADGE_PREFERENCES", 0)

    var authToken: String?
        get() = kekPreferences.getString("kek_auth_token", null)
        set(value) {
            kekPreferences.edit().putString("kek_auth_token", value).apply()
        }

    /**
     * A missing key yields the empty default, so the non-null assertion holds. Treat the returned
     * set as read-only and assign a new set to change it.
     */
    var cashedDoses: Set<String>
        get() = backendPreferences.getStringSet("CASHED_DOSES_PREFERENCE_KEY", emptySet())!!
        set(value) {
            backendPreferences.edit()
                    .putStringSet("CASHED_DOSES_PREFERENCE_KEY", value)
                    .apply()
        }

    /**
     * Each id gets its own key, "dialog_shown_" plus the id, so an id that was never marked reads
     * as false.
     */
    fun isDialogShown(id: String): Boolean =
        kekPreferences.getBoolean("dialog_shown_$id", false)

    /**
     * No method here clears this flag, so once it is set isDialogShown(id) stays true.
     */
    fun setDialogShown(id: String) {
        kekPreferences.edit().putBoolean("dialog_shown_$id", true).apply()
    }

    var experience: Int
        get() = experienceMeterPreferences.getInt("EXPERIENCE_KEY", 0)
        set(value) {
            experienceMeterPreferences.edit().putInt("EXPERIENCE_KEY", value).apply()
        }

    var isSendMemeTosAccepted: Boolean
        get() = kekPreferences.getBoolean("send_meme_tos_accepted", false)
        set(value) {
            kekPreferences.edit().putBoolean("send_meme_tos_accepted", value).apply()
        }

    var hasSeenNonEmptyGallery: Boolean
        get() = kekPreferences.getBoolean("has_seen_non_empty_gallery", false)
        set(value) {
            kekPreferences.edit().putBoolean("has_seen_non_empty_gallery", value).apply()
        }

    /**
     * Uses the same key and default as memeLikesCount. The dislikes, downloads and shares counters
     * below follow the same pairing.
     */
    val memeLikesCountLive = intLiveData(kekPreferences, "meme_likes_count", 0)

    var memeLikesCount: Int
        get() = kekPreferences.getInt("meme_likes_count", 0)
        set(value) {
            kekPreferences.edit().putInt("meme_likes_count", value).apply()
        }

    val memeDislikesCountLive = intLiveData(kekPreferences, "meme_dislikes_count", 0)

    var memeDislikesCount: Int
        get() = kekPreferences.getInt("meme_dislikes_count", 0)
        set(value) {
            kekPreferences.edit().putInt("meme_dislikes_count", value).apply()
        }

    val memeDownloadsCountLive = intLiveData(kekPreferences, "meme_downloads_count", 0)


    var memeDownloadsCount: Int
        get() = kekPreferences.getInt("meme_downloads_count", 0)
        set(value) {
            kekPreferences.edit().putInt("meme_downloads_count", value).apply()
        }

    val memeSharesCountLive = intLiveData(kekPreferences, "meme_shares_count", 0)

    var memeSharesCount: Int
        get() = kekPreferences.getInt("meme_shares_count", 0)
        set(value) {
            kekPreferences.edit().putInt("meme_shares_count", value).apply()
        }


    /**
     * Epoch milliseconds. It reads 0 when nothing has been stored yet.
     */
    var rateDialogLastShown: Long
        get() = kekPreferences.getLong("rate_dialog_last_shown_timestamp", 0)
        set(value) {
            kekPreferences.edit().putLong("rate_dialog_last_shown_timestamp", value).apply()
        }

    var isRateDialogNeverShow: Boolean
        get() = kekPreferences.getBoolean("rate_dialog_never_show", false)
        set(value) {
            kekPreferences.edit().putBoolean("rate_dialog_never_show", value).apply()
        }

    /**
     * Defaults to true, unlike the other flags here, so the confirmation stays on until it is
     * switched off. It shares its key with shouldShowRemoveMemeDialog.
     */
    val showRemoveMemeDialogLive = booleanLiveData(kekPreferences, "show_remove_meme_confirmation_dialog", true)

    var shouldShowRemoveMemeDialog: Boolean
        get() = kekPreferences.getBoolean("show_remove_meme_confirmation_dialog", true)
        set(value) {
            kekPreferences.edit().putBoolean("show_remove_meme_confirmation_dialog", value).apply()
        }

    /**
     * Nothing in the app sells premium, so this stays false unless a stored purchase says otherwise.
     */
    val isPremium: Boolean
        get() = kekPreferences.getBoolean("is_premium", false)

    var userNickname: String?
        get() = kekPreferences.getString("user_nickname", null)
        set(value) {
            kekPreferences.edit().putString("user_nickname", value).apply()
        }

    /**
     * Records the install time once, because any non-zero stored value makes later calls return
     * early. The package's firstInstallTime is used when the lookup succeeds. If the package
     * cannot be found, the exception is swallowed and the current time is stored instead.
     */
    fun saveAppInstallDate() {
        if (kekPreferences.getLong("app_install_date", 0) != 0L) {
            return
        }

        var date = Date()

        val pm = context.packageManager

        try {
            val packageInfo = pm.getPackageInfo(context.packageName,0)
            date = Date(packageInfo.firstInstallTime)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        kekPreferences.edit().putLong("app_install_date", date.time).apply()
    }

    /**
     * Counts distinct calendar days with a launch. The previous launch time is read before it is
     * overwritten with now, then checked against today. For example, a last launch at 23:50
     * yesterday and a launch at 00:05 adds one, while a second launch later that day finds today's
     * timestamp and returns. On the very first call the stored 0 is the epoch, which is not today,
     * so the count goes from 0 to 1.
     */
    fun updateLaunchStats() {
        val lastLaunchDate = kekPreferences.getLong("app_last_launch_date", 0)
        kekPreferences.edit().putLong("app_last_launch_date", System.currentTimeMillis()).apply()

        if (DateUtils.isToday(lastLaunchDate)) return

        kekPreferences.edit().putLong("app_active_days_count",
                kekPreferences.getLong("app_active_days_count", 0) + 1
        ).apply()
    }


    /**
     * Days counted by updateLaunchStats. It stays 0 until that method first runs.
     */
    val activeDaysCount get() = kekPreferences.getLong("app_active_days_count", 0)


    //Feed orientation user setting
    val feedOrientationLive = stringLiveData(kekPreferences, "feed_orientation", "horizontal")

    /**
     * The non-null assertion relies on getString returning the non-null default when the key is
     * absent.
     */
    var feedOrientation
        get() = kekPreferences.getString("feed_orientation", "horizontal")!!
        set(value) {
            kekPreferences.edit().putString("feed_orientation", value).apply()
        }

    // ab test ui theme setting
    val uiThemeLive = stringLiveData(kekPreferences, "ui_theme", abManager.getSelectedThemeName())

    /**
     * Until a theme is stored, the default comes from the A/B test selection. AppTheme.valueOf
     * throws IllegalArgumentException for a stored name that is not an AppTheme constant. The
     * setter writes value.name, so anything stored through it round-trips.
     */
    var uiTheme
        get() = AppTheme.valueOf(kekPreferences.getString("ui_theme", abManager.getSelectedThemeName())!!)
        set(value) {
            kekPreferences.edit().putString("ui_theme", value.name).apply()
        }


    private val currentHostLive = stringLiveData(kekPreferences, "current_host", null)

    // Prefs access without wrapper
    val analyticsPreferencesFile get() = analyticsPreferences
    /**
     * These getters return the raw SharedPreferences objects, so keys written through them bypass
     * the typed properties here.
     */
    val badgePreferencesFile get() = badgePreferences
    val memesGalleryPreferencesFile get() = memesGalleryPreferences
    /**
     * Same file, key and default as experience.
     */
    val experienceLive = intLiveData(experienceMeterPreferences, "EXPERIENCE_KEY", 0)
}
