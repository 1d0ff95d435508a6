/*
 * Sends app events to Firebase Analytics, and every event carries the current session id, which
 * stays null until the first startSession. Construction sets the persisted user id and subscribes
 * user properties to preference and region LiveData. startSession opens a new session only when
 * markSessionActive has not been called within the last five minutes, and it then clears the
 * per-session meme count and id set. logMemeView counts each meme once per session after one
 * second of focused viewing, raising both eventCount and the stored experience value. Each log
 * method builds a Bundle and hands it to logEvent.
 */
package com.talvelor.app.analytics

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import androidx.core.os.ConfigurationCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.data.Meme
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.data.auth.RegionManager
import com.talvelor.app.util.NetworkUtils
import java.util.UUID

/**
 * Holds per-session state in memory and persistent flags in the analytics preferences file, so one
 * instance should live for the whole app process.
 */
class AnalyticsLogger(
    private val preferencesManager: AppPreferences,
    private val abTestManager: AbTestManager,
    private val regionManager: RegionManager,
    private val firebaseAnalytics: FirebaseAnalytics
) {
    /**
     * Null until startSession creates a UUID, and events logged before that are sent with a null
     * session id.
     */
    private var sessionId: String? = null
    /**
     * Starts at 0, so the first startSession call always passes the five-minute check and opens a
     * session.
     */
    private var lastActiveMillis = 0L
    /**
     * Number of distinct memes counted as validly viewed in the current session; only startSession
     * resets it.
     */
    var eventCount = 0
        private set
    /**
     * Ids already counted this session; a repeat add returns false, which keeps a meme from being
     * counted twice.
     */
    private val countedMemeIds: MutableSet<String> = HashSet()

    /**
     * The user id is set before the properties are observed. observeForever must run on the main
     * thread, so the logger has to be constructed there.
     */
    init {
        setUserIdProperty()
        observeUserProperties()
    }

    /**
     * Example: with the last markSessionActive at time T, a call at T+4 min does nothing and a
     * call at T+5 min opens a new session. This method never updates lastActiveMillis, so without
     * markSessionActive every call starts a new session.
     */
    fun startSession(sessionStartSource: SessionStartSource, context: Context) {
        if (System.currentTimeMillis() - lastActiveMillis >= SESSION_INTERVAL_MILLIS) {
            eventCount = 0
            countedMemeIds.clear()
            sessionId = UUID.randomUUID().toString()
            // Passes the persisted experience total, which grows through logMemeView across
            // sessions, as the session's user score.
            logSessionStart(sessionStartSource, preferencesManager.experience, context)
            // Runs after sessionId is assigned, so a first-launch event carries the id of the
            // session that triggered it.
            logFirstLaunch()
        }
    }

    fun markSessionActive() {
        lastActiveMillis = System.currentTimeMillis()
    }

    /**
     * Sends the first-launch event at most once per stored preferences file.
     */
    private fun logFirstLaunch() {
        val prefs = preferencesManager.analyticsPreferencesFile
        val hasReported = prefs.getBoolean(FIRST_LAUNCH_REPORTED_KEY, false)
        if (!hasReported) {
            // The flag is written before logging, and apply updates the in-memory preferences at
            // once, so a second call right away already sees true.
            prefs.edit().putBoolean(FIRST_LAUNCH_REPORTED_KEY, true).apply()
            val bundle = Bundle()
            bundle.putString(PARAM_SESSION_ID, sessionId)
            logEvent(EVENT_FIRST_LAUNCH, bundle)
        }
    }

    /**
     * Creates a random UUID on the first call and persists it, and later calls return the stored
     * value; the constructor calls this to set the Firebase user id.
     */
    fun getOrCreateUserId(): String {
        val prefs = preferencesManager.analyticsPreferencesFile
        var userId = prefs.getString(USER_ID_KEY, null)
        if (userId == null) {
            userId = java.util.UUID.randomUUID().toString()
            prefs.edit().putString(USER_ID_KEY, userId).apply()
        }
        return userId
    }

    /**
     * Single path to Firebase used by every log method, which makes it the one place to change how
     * events are sent.
     */
    private fun logEvent(event: String, params: Bundle?) {
        firebaseAnalytics.logEvent(event, params)
    }

    /**
     * A view is valid when focused time is at least 1000 ms. The && short-circuits, so an invalid
     * view does not add the id and a later valid view of the same meme can still count. Example:
     * 999 ms is not counted; 1000 ms counts once; a second 1500 ms view of the same id in the same
     * session is not counted.
     */
    fun logMemeView(meme: Meme, noContentTime: Long, contentViewTime: Long, focusedContentViewTime: Long, overallViewTime: Long, finishEvent: FinishEvent, finishState: FinishState, manualRetries: Int) {
        val isValidView = focusedContentViewTime >= MIN_NEW_MEME_TIME_MILLIS
        val hasIncrementedMemeCounter = isValidView && countedMemeIds.add(meme.id)
        if (hasIncrementedMemeCounter) {
            // eventCount resets each session, but experience is a persisted preference and keeps
            // growing across sessions.
            eventCount++
            preferencesManager.experience = preferencesManager.experience + 1
        }
        val params = Bundle()
        params.putString(PARAM_MEME_ID, meme.id)
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putLong(PARAM_NO_CONTENT_TIME, noContentTime)
        params.putLong(PARAM_CONTENT_VIEW_TIME, contentViewTime)
        params.putLong(PARAM_FOCUSED_CONTENT_VIEW_TIME, focusedContentViewTime)
        params.putLong(PARAM_OVERALL_VIEW_TIME, overallViewTime)
        params.putString(PARAM_FINISH_EVENT, finishEvent.value)
        params.putString(PARAM_FINISH_STATE, finishState.value)
        // True only for the single view that counted this meme in the session, so the flag can be
        // summed to get distinct valid views.
        params.putBoolean(PARAM_HAS_INCREMENTED_MEME_COUNTER, hasIncrementedMemeCounter)
        params.putInt(PARAM_MANUAL_RETRIES, manualRetries)
        logEvent(EVENT_MEME_VIEW, params)
    }

    fun logLike(memeId: String) {
        val params = Bundle()
        params.putString(PARAM_MEME_ID, memeId)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_LIKE, params)
    }

    private fun setUserIdProperty() {
        firebaseAnalytics.setUserId(getOrCreateUserId())
    }

    /**
     * Nothing here removes these observers, so each change to the observed values keeps updating
     * the user property for the logger's lifetime.
     */
    private fun observeUserProperties() {
        preferencesManager.memeLikesCountLive.observeForever {
            firebaseAnalytics.setUserProperty(FIREBASE_ANALYTICS_USER_PROPERTY_LIKES_COUNT, it.toString())
        }
        preferencesManager.memeSharesCountLive.observeForever {
            firebaseAnalytics.setUserProperty(FIREBASE_ANALYTICS_USER_PROPERTY_SHARES_COUNT, it.toString())
        }
        regionManager.regionLiveData.observeForever {
            // The region user property is the hostname of the current region value.
            firebaseAnalytics.setUserProperty(FIREBASE_ANALYTICS_USER_PROPERTY_REGION, it.hostname)
        }
        preferencesManager.feedOrientationLive.observeForever {
            firebaseAnalytics.setUserProperty(FIREBASE_ANALYTICS_USER_PROPERTY_FEED_ORIENTATION, it.toString())
        }
        // The A/B dump and seed are read once at construction, so later changes in AbTestManager
        // are not reflected in these user properties.
        firebaseAnalytics.setUserProperty(FIREBASE_ANALYTICS_USER_PROPERTY_AB_TESTS, abTestManager.dumpPreferences())
        firebaseAnalytics.setUserProperty(FIREBASE_ANALYTICS_USER_PROPERTY_AB_TEST_SEED, abTestManager.seed.toString())
    }

    fun logDislike(memeId: String) {
        val params = Bundle()
        params.putString(PARAM_MEME_ID, memeId)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_DISLIKE, params)
    }

    fun logTellFriendsClick() {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_TELL_FRIENDS_CLICKED, params)
    }

    fun logInstagramClick() {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_INSTAGRAM_CLICKED, params)
    }

    fun logFeedOrientationClick() {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_FEED_ORIENTATION_CLICKED, params)
    }

    fun logClearCacheClick() {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_CLEAR_CACHE_CLICKED, params)
    }

    fun logSendFeedbackClick() {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_SEND_FEEDBACK_CLICKED, params)
    }

    fun logClearCacheProceed(clearProceed: Boolean) {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putBoolean(PARAM_CLEAR_PROCEED, clearProceed)
        logEvent(EVENT_CLEAR_CACHE_CLICKED, params)
    }

    /**
     * Records whether the removal prompt should show and which screen it came from.
     */
    fun logSafeGalleryRemoveClick(shouldShow: Boolean, source: ScreenSource) {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putBoolean(PARAM_SHOULD_SHOW, shouldShow)
        params.putString(PARAM_SOURCE, source.value)
        logEvent(EVENT_SAFE_GALLERY_REMOVE_CLICKED, params)
    }

    fun logThemeClick() {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_THEME_CLICKED, params)
    }

    fun logThemeChanged(themeName: String) {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putString(PARAM_NEW_THEME, themeName)
        logEvent(EVENT_THEME_CHANGED, params)
    }

    fun logSendMemeSendClick() {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_SEND_MEME_CLICKED, params)
    }

    /**
     * Carries only the session id and the caller-supplied reason string.
     */
    fun sendMemeImageSelectFail(failReason: String) {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putString(PARAM_FAIL_REASON, failReason)
        logEvent(EVENT_SEND_MEME_IMAGE_SELECT_FAIL, params)
    }

    /**
     * The failed flag is the inverse of success. fail_reason is added only when given, so the key
     * is absent rather than null when no reason is passed.
     */
    fun sendMemeSendResult(success: Boolean, failReason: String? = null) {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putBoolean(PARAM_FAILED, !success)
        if (failReason != null) {
            params.putString(PARAM_FAIL_REASON, failReason)
        }
        logEvent(EVENT_SEND_MEME_SEND_RESULT, params)
    }

    /**
     * The event name comes from the screen, so SETTINGS logs as "settings_entered".
     */
    fun logScreenEntered(screenSource: ScreenSource) {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent("${screenSource.value}_$EVENT_SUFFIX_ENTERED", params)
    }

    /**
     * Sends the time spent and inverts success into the failed flag, matching the convention of
     * the other result events.
     */
    fun logLogin(timeSpent: Long, success: Boolean) {
        val params = Bundle()
        params.putLong(PARAM_TIME_SPENT, timeSpent)
        params.putBoolean(PARAM_FAILED, !success)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_LOGIN, params)
    }

    fun logNextDoseLoaded(timeSpent: Long, success: Boolean) {
        val params = Bundle()
        params.putLong(PARAM_TIME_SPENT, timeSpent)
        params.putBoolean(PARAM_FAILED, !success)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_NEXT_DOSE_LOADED, params)
    }

    fun logSocialDialogShown(dialogId: String) {
        val params = Bundle()
        params.putString(PARAM_DIALOG_ID, dialogId)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_SOCIAL_DIALOG_SHOWN, params)
    }

    fun logSocialDialogJoin(dialogId: String) {
        val params = Bundle()
        params.putString(PARAM_DIALOG_ID, dialogId)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_SOCIAL_DIALOG_JOIN_PRESSED, params)
    }

    fun logSocialDialogSkip(dialogId: String) {
        val params = Bundle()
        params.putString(PARAM_DIALOG_ID, dialogId)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_SOCIAL_DIALOG_SKIP_PRESSED, params)
    }

    /**
     * A null destination is stored as a null string value under the destination key.
     */
    fun logMemeShared(memeId: String, shareDestination: String?, source: ScreenSource) {
        val params = Bundle()
        params.putString(PARAM_MEME_ID, memeId)
        params.putString(PARAM_SHARING_DESTINATION, shareDestination)
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putString(PARAM_SOURCE, source.value)
        logEvent(EVENT_MEME_SHARED, params)
    }

    /**
     * Gathers device and context details once per session: source, network quality, connectivity,
     * score, A/B dump, OpenGL version and locales.
     */
    private fun logSessionStart(source: SessionStartSource, userScore: Int, context: Context) {
        val params = Bundle()
        params.putString(PARAM_SOURCE, source.value)
        params.putString(PARAM_NETWORK_QUALITY, networkQuality)
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putBoolean(PARAM_HAS_INTERNET_CONNECTION, NetworkUtils.isConnected(context))
        params.putInt(PARAM_USER_SCORE, userScore)
        // Sends the A/B dump with each session start as well as with the user property set at
        // construction.
        params.putString(PARAM_AB_TESTS, abTestManager.dumpPreferences())
        addOpenGlVersion(params, context)
        addLocale(params)
        logEvent(EVENT_SESSION_START, params)
    }

    /**
     * toLanguageTags joins locales with commas. "en-US,de-DE,fr-FR" gives locale_main "en-US" and
     * locale_other "de-DE,fr-FR", while a single "en-US" sets only locale_main.
     */
    private fun addLocale(params: Bundle) {
        val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration).toLanguageTags()
        val firstSeparatorIndex = locales.indexOf(ARRAY_DELIMITER)
        if (firstSeparatorIndex == -1) {
            params.putString(PARAM_LOCALE_MAIN, locales)
        } else {
            params.putString(PARAM_LOCALE_MAIN, locales.substring(0, firstSeparatorIndex))
            params.putString(PARAM_LOCALE_OTHER, locales.substring(firstSeparatorIndex + 1, locales.length))
        }
    }

    private val networkQuality: String?
        get() {
            // Network quality is not measured; always null.
            return null
        }

    /**
     * reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower 16.
     * For example, 0x00030002 is reported as "3.2".
     */
    private fun addOpenGlVersion(params: Bundle, context: Context) {
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val version = activityManager.deviceConfigurationInfo.reqGlEsVersion
        params.putString(PARAM_OPEN_GL_VERSION, "${version.and(0xFFFF.inv()).shr(16)}.${version.and(0xFFFF)}")
    }

    /**
     * Also reports network quality, which is always null here.
     */
    fun logFeedEnd() {
        val params = Bundle()
        params.putString(PARAM_NETWORK_QUALITY, networkQuality)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_FEED_END, params)
    }

    /**
     * The failed flag is the inverse of success, and loadTime is passed through unchanged.
     */
    fun logMemeLoaded(memeId: String, loadTime: Long, success: Boolean) {
        val params = Bundle()
        params.putLong(PARAM_LOAD_TIME, loadTime)
        params.putBoolean(PARAM_FAILED, !success)
        params.putString(PARAM_MEME_ID, memeId)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_MEME_LOADED, params)
    }

    fun logGalleryMemeOpened(memeId: String, actionType: ActionType) {
        val params = Bundle()
        params.putString(PARAM_MEME_ID, memeId)
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putString(PARAM_ACTION_TYPE, actionType.value)
        logEvent(EVENT_GALLERY_MEME_OPENED, params)
    }

    /**
     * Adds the meme's width and height to the usual id and session fields.
     */
    fun logGalleryMemeAdded(meme: Meme) {
        val params = Bundle()
        params.putString(PARAM_MEME_ID, meme.id)
        params.putInt(PARAM_MEME_WIDTH, meme.width)
        params.putInt(PARAM_MEME_HEIGHT, meme.height)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_GALLERY_MEME_ADDED, params)
    }

    fun logGalleryMemeRemoved(memeId: String) {
        val params = Bundle()
        params.putString(PARAM_MEME_ID, memeId)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_GALLERY_MEME_REMOVED, params)
    }

    /**
     * lastFetchStatus is forwarded as the caller's integer without interpretation.
     */
    fun logRemoteConfigFetchTime(fetchingTime: Long, successful: Boolean, lastFetchStatus: Int, hasInternetConnection: Boolean) {
        val params = Bundle()
        params.putBoolean(PARAM_SUCCESSFUL, successful)
        params.putInt(PARAM_LAST_FETCH_STATUS, lastFetchStatus)
        params.putLong(PARAM_FETCHING_TIME, fetchingTime)
        params.putBoolean(PARAM_HAS_INTERNET_CONNECTION, hasInternetConnection)
        params.putString(PARAM_SESSION_ID, sessionId)
        logEvent(EVENT_REMOTE_CONFIG_FETCHING_TIME, params)
    }

    fun logFeedOrientationChanged(orientation: String) {
        val params = Bundle()
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putString(PARAM_NEW_ORIENTATION, orientation)
        logEvent(EVENT_FEED_ORIENTATION_CHANGED, params)
    }

    /**
     * The source records which screen the save came from.
     */
    fun logMemeSaved(memeId: String, source: ScreenSource) {
        val params = Bundle()
        params.putString(PARAM_MEME_ID, memeId)
        params.putString(PARAM_SESSION_ID, sessionId)
        params.putString(PARAM_SOURCE, source.value)
        logEvent(EVENT_MEME_SAVED, params)
    }

    companion object {
        /**
         * 5 × 60 × 1000 = 300000 ms of inactivity before startSession opens a new session.
         */
        private const val SESSION_INTERVAL_MILLIS = 5 * 60 * 1000L
        /**
         * Focused viewing time a meme needs before logMemeView counts it.
         */
        private const val MIN_NEW_MEME_TIME_MILLIS = 1000L

        /**
         * Matches the separator that toLanguageTags puts between locale tags.
         */
        private const val ARRAY_DELIMITER = ','
        private const val EVENT_SUFFIX_ENTERED = "entered"

        // preference keys
        private const val FIRST_LAUNCH_REPORTED_KEY = "first_launch_reported"
        private const val USER_ID_KEY = "user_id"

        // events
        const val EVENT_FIRST_LAUNCH = "kek_first_launch"
        /**
         * These strings are the event names recorded in Firebase, so renaming a value changes the
         * name under which new events arrive.
         */
        const val EVENT_SESSION_START = "kek_session_start"
        const val EVENT_LOGIN = "login"
        const val EVENT_MEME_SHARED = "meme_shared"
        const val EVENT_TELL_FRIENDS_CLICKED = "settings_btn_click_tell_friends"
        const val EVENT_FEED_ORIENTATION_CHANGED = "feed_orientation_changed"
        const val EVENT_FEED_ORIENTATION_CLICKED = "settings_btn_click_feed_orientation"
        const val EVENT_CLEAR_CACHE_CLICKED = "settings_btn_click_clear_cache"
        const val EVENT_SEND_FEEDBACK_CLICKED = "settings_btn_click_send_feedback"
        const val EVENT_MEME_VIEW = "meme_view"
        const val EVENT_MEME_LOADED = "meme_loaded"
        const val EVENT_LIKE = "like"
        const val EVENT_DISLIKE = "dislike"
        private const val EVENT_FEED_END = "feed_end_reached"
        const val EVENT_REMOTE_CONFIG_FETCHING_TIME = "kek_remote_config_fetching_time"
        const val EVENT_NEXT_DOSE_LOADED = "next_dose_loaded"
        const val EVENT_SOCIAL_DIALOG_SHOWN = "social_dialog_shown"
        const val EVENT_SOCIAL_DIALOG_JOIN_PRESSED = "social_dialog_join_pressed"
        const val EVENT_SOCIAL_DIALOG_SKIP_PRESSED = "social_dialog_skip_pressed"
        const val EVENT_GALLERY_MEME_OPENED = "gallery_meme_opened"
        const val EVENT_GALLERY_MEME_ADDED = "gallery_meme_added"
        const val EVENT_GALLERY_MEME_REMOVED = "gallery_meme_removed"
        const val EVENT_SEND_MEME_CLICKED = "send_meme_send_btn_click"
        const val EVENT_SEND_MEME_SEND_RESULT = "send_meme_send_result"
        const val EVENT_SEND_MEME_IMAGE_SELECT_FAIL = "send_meme_image_select_fail"
        const val EVENT_INSTAGRAM_CLICKED = "settings_btn_click_instagram"
        const val EVENT_SAFE_GALLERY_REMOVE_CLICKED = "settings_btn_click_safe_gallery_remove"
        const val EVENT_THEME_CLICKED = "settings_btn_click_theme"
        const val EVENT_THEME_CHANGED = "theme_changed"
        const val EVENT_MEME_SAVED = "meme_saved"

        // params
        const val PARAM_MEME_ID = "meme_id"
        /**
         * Added to every event by this class.
         */
        private const val PARAM_SESSION_ID = "session_id"
        const val PARAM_NO_CONTENT_TIME = "no_content_time"
        const val PARAM_CONTENT_VIEW_TIME = "content_view_time"
        const val PARAM_FOCUSED_CONTENT_VIEW_TIME = "focused_content_view_time"
        const val PARAM_OVERALL_VIEW_TIME = "overall_view_time"
        const val PARAM_FINISH_EVENT = "finish_event"
        const val PARAM_FINISH_STATE = "finish_state"
        const val PARAM_HAS_INCREMENTED_MEME_COUNTER = "has_incremented_meme_counter"
        const val PARAM_MANUAL_RETRIES = "manual_retries"
        const val PARAM_DIALOG_ID = "dialog_id"
        const val PARAM_SOURCE = "source"
        private const val PARAM_SHARING_DESTINATION = "destination"
        private const val PARAM_OPEN_GL_VERSION = "opengl_version"
        private const val PARAM_HAS_INTERNET_CONNECTION = "has_internet_connection"
        private const val PARAM_NETWORK_QUALITY = "network_quality"
        /**
         * The same "ab_tests" string is used both as the session-start parameter and as the user
         * property key.
         */
        private const val PARAM_AB_TESTS = "ab_tests"
        private const val PARAM_TIME_SPENT = "time_spent"
        private const val PARAM_USER_SCORE = "user_score"
        private const val PARAM_LOCALE_MAIN = "locale_main"
        private const val PARAM_LOCALE_OTHER = "locale_other"
        private const val PARAM_LOAD_TIME = "load_time"
        const val PARAM_ACTION_TYPE = "action_type"
        private const val PARAM_FAILED = "failed"
        private const val PARAM_MEME_WIDTH = "meme_width"
        private const val PARAM_MEME_HEIGHT = "meme_height"
        private const val PARAM_SUCCESSFUL = "successful"
        private const val PARAM_LAST_FETCH_STATUS = "last_fetch_status"
        private const val PARAM_FETCHING_TIME = "fetching_time"
        private const val PARAM_NEW_ORIENTATION = "new_orientation"
        private const val PARAM_CLEAR_PROCEED = "clear_proceed"
        private const val PARAM_SHOULD_SHOW = "should_show"
        private const val PARAM_NEW_THEME = "new_theme"
        private const val PARAM_FAIL_REASON = "fail_reason"

        // user properties
        const val FIREBASE_ANALYTICS_USER_PROPERTY_LIKES_COUNT = "likes_count"
        const val FIREBASE_ANALYTICS_USER_PROPERTY_SHARES_COUNT = "shares_count"
        const val FIREBASE_ANALYTICS_USER_PROPERTY_REGION = "region"
        private const val FIREBASE_ANALYTICS_USER_PROPERTY_FEED_ORIENTATION = "feed_orientation"
        /**
         * Holds the A/B dump set once in observeUserProperties.
         */
        const val FIREBASE_ANALYTICS_USER_PROPERTY_AB_TESTS = "ab_tests"
        private const val FIREBASE_ANALYTICS_USER_PROPERTY_AB_TEST_SEED = "ab_test_seed"
    }

    /**
     * Each value string is sent as the action_type parameter of a gallery open.
     */
    enum class ActionType(val value: String) {
        TAP("tap"),
        SWIPE("swipe")
    }

    /**
     * Each value is sent as the source parameter and also forms the prefix of the screen-entered
     * event name.
     */
    enum class ScreenSource(val value: String) {
        FEED("feed"),
        GALLERY("gallery"),
        SETTINGS("settings"),
        SEND_MEME("send_meme")
    }

    /**
     * Each value is sent as the finish_event parameter of a meme view.
     */
    enum class FinishEvent(val value : String) {
        EVENT_SCROLL("scroll"),
        EVENT_EXIT("exit"),
    }

    /**
     * Each value is sent as the finish_state parameter of a meme view.
     */
    enum class FinishState(val value: String) {
        STATE_SPINNER("spinner"),
        STATE_FAIL("fail"),
        STATE_CONTENT("content")
    }

    /**
     * Each value becomes the source parameter of the session-start event.
     */
    enum class SessionStartSource(val value: String) {
        MANUAL("manual_launch"),
        PUSH_NOTIFICATION("from_push_notification")
    }
}
