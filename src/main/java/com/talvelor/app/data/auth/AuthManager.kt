/*
 * Supplies an auth token, either from the stored value or by logging in to the backend with the
 * Firebase instance ID. getAuthTokenOrLogin returns the cached token when there is one. Otherwise
 * it starts login() in GlobalScope and shares that Deferred with any caller arriving while it
 * runs. login() obtains the instance ID, calls the login API, stores the returned jwt in
 * AppPreferences and reports duration and outcome to analytics. Failures end as null rather than
 * exceptions, and clearAuthToken makes the next call log in again.
 */
package com.talvelor.app.data.auth

import com.google.firebase.iid.FirebaseInstanceId
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.api.TalveLorService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AuthManager(
        private val preferences: AppPreferences,
        private val firebaseInstanceId: FirebaseInstanceId,
        private val api: TalveLorService,
        private val analytics: AnalyticsLogger
) {

    /**
     * Null when no login is running. Its writes happen under this instance's lock.
     */
    private var loginJob: Deferred<String?>? = null

    suspend fun getAuthTokenOrLogin(): String? {
        val cachedToken = preferences.authToken

        if (cachedToken != null) {
            return cachedToken
        }

        // Concurrent callers share a single login request
        val job = loginJob ?: synchronized(this) {
            // The unlocked check above is repeated here under the lock, so two callers that both
            // find no job start only one login.
            loginJob ?: GlobalScope.async { login() }.also { job ->
                // Stored first, so a login that has already ended is cleared by the handler below.
                loginJob = job
                job.invokeOnCompletion {
                    synchronized(this@AuthManager) {
                        loginJob = null
                    }
                }
            }
        }

        // cachedToken is always null at this point, because a non-null token returned above, so a
        // cancelled login yields null.
        if (job.isCancelled) return cachedToken
        return try {
            // Every waiter receives the same result. This catch turns any failure that escapes
            // login() into null.
            job.await()
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun login(): String? {
        Timber.d("login start")

        val iid = try {
            // Bridges the Firebase task callback into a suspension. On failure it resumes with the
            // task's exception, which the catch below turns into null.
            suspendCoroutine<String> { continuation ->
                firebaseInstanceId.instanceId.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Timber.w(task.exception, "Failed to get firebaseInstanceId")
                        continuation.resumeWithException(task.exception!!)
                    } else {
                        val iid = task.result!!.token
                        continuation.resume(iid)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to get firebaseInstanceId")
            return null
        }

        Timber.d("FirebaseInstanceId received")


        // Timing starts only after the instance ID arrives, so the logged duration covers the API
        // call and the response parsing.
        val startedLoginTime = System.currentTimeMillis()

        try {
            val response = api.login(mapOf(
                    "iid" to iid,
                    "appVersion" to "3.6.7",
                    "registrationToken" to iid
            ))

            if (!response.isSuccessful) {

                analytics.logLogin(System.currentTimeMillis() - startedLoginTime, false)
                Timber.w("Login api return unSuccessful response: $response")
                return null
            }
            // The body's string form is parsed as JSON. A missing "jwt" field throws
            // JSONException, which the catch below logs as a failed login.
            val authToken = JSONObject(response.body()!!.toString()).getString("jwt")
            // Stored before returning, so later callers take the cached path without another
            // request.
            preferences.authToken = authToken

            analytics.logLogin(System.currentTimeMillis() - startedLoginTime, true)
            Timber.d("Logged in")
            return authToken
        } catch (e: Exception) {
            analytics.logLogin(System.currentTimeMillis() - startedLoginTime, false)
            Timber.e(e, "Failed to login")
            return null
        }
    }

    /**
     * Only removes the stored token. A login that is already running can still store a new token
     * afterwards.
     */
    fun clearAuthToken() {
        preferences.authToken = null
    }

}
