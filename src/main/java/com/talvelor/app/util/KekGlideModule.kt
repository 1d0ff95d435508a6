/*
 * Makes Glide load GlideUrl models through an OkHttp client that applies the shared Interceptors
 * setup and then KekGlideManager's interceptor, so every image request also notifies its
 * registered listener. Manifest parsing is turned off, so Glide does not look for modules declared
 * in the manifest.
 */
package com.talvelor.app.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import java.io.InputStream

@GlideModule
class KekGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        val client = OkHttpClient.Builder()
            .apply { Interceptors.configure(this) }
            .addInterceptor(KekGlideManager.interceptor)
            .build()
        // replace swaps out Glide's default loader for the GlideUrl to InputStream pair.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    override fun isManifestParsingEnabled(): Boolean = false
}
