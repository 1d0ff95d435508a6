/*
 * Keeps image load listeners by id in one process-wide map. Its interceptor looks up the listener
 * whose id equals the request URL, runs it on the main thread and only then lets the request
 * proceed.
 */
package com.talvelor.app.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import java.util.HashMap

object KekGlideManager {

    private val listeners = HashMap<String, ImageLoadListener>()

    fun registerListener(listener: ImageLoadListener) {
        // A second listener with the same id replaces the first.
        listeners[listener.id] = listener
    }

    fun unregisterListener(listener: ImageLoadListener) {
        listeners -= listener.id
    }

    // Notifies the listener registered for the requested URL before the request proceeds.
    val interceptor: Interceptor = Interceptor { chain ->
        val id = chain.request().url().toString()

        // runBlocking holds the calling network thread until load returns on the main thread.
        runBlocking(Dispatchers.Main) {
            listeners[id]?.load()
        }
        chain.proceed(chain.request())
    }
}
