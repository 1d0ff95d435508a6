/*
 * OkHttp interceptor that rebuilds each outgoing request with API version, user agent and language
 * headers plus two A/B test headers from AbTestManager, then passes the request down the chain.
 * header replaces any existing value of the same name. The user agent and language list are built
 * on first use and then reused for the interceptor's lifetime, so a later locale change is not
 * picked up.
 */
package com.talvelor.app.util

import android.os.Build
import androidx.core.os.LocaleListCompat
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.abtest.util.RolloutBucket
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val abManager: AbTestManager) : Interceptor {

    private val userAgent by lazy {
        "com.kek_feed.app/3.6.7(122) " +
        "(${Build.MANUFACTURER}; ${Build.MODEL}; SDK ${Build.VERSION.SDK_INT}; Android ${Build.VERSION.RELEASE})"
    }
    private val acceptLanguage by lazy { LocaleListCompat.getAdjustedDefault().toLanguageTags() }
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .apply {
                header("ApiVersion", "3")
                header("User-Agent", userAgent)
                header("Accept-Language", acceptLanguage)

                // The ranking group variant is looked up again on every request.
                abManager.getStoredVariant("crg1", RolloutBucket::class.java).also { header("content-ranking-group", it?.getIndex().toString()) }
                header("ab-test-seed", abManager.seed.toString())
            }
            .build()
        return chain.proceed(request)
    }
}
