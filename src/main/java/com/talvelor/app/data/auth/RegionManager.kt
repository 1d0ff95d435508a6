/*
 * Holds the current region and rewrites each outgoing request to that region's host.
 */
package com.talvelor.app.data.auth

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvelor.app.data.Region
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class RegionManager(context: Context, prefs: AppPreferences) {

    /**
     * Starts with a fixed region, so the value is non-null from construction and the interceptor's
     * !! holds.
     */
    val regionLiveData: LiveData<Region> = MutableLiveData(
        Region(
            "\u0420\u0443\u0441\u0441\u043a\u0438\u0439",
            "lol.service.example",
            "https://www.instagram.com/example_app",
            "ru"
        )
    )

    // Sends every request to the host of the current region
    fun addRegionInterceptor(okHttpBuilder: OkHttpClient.Builder) {
        okHttpBuilder.addInterceptor(Interceptor { chain ->
            val currentRegion = regionLiveData.value!!
            // Only the host changes and the rest of the URL carries over, so a request to /login
            // on the base URL lands on /login of the region host. The region is read per request.
            val newUrl = chain.request().url().newBuilder()
                .host(currentRegion.hostname)
                .build()
            val newRequest = chain.request().newBuilder()
            newRequest.url(newUrl)

            chain.proceed(newRequest.build())
        })
    }
}
