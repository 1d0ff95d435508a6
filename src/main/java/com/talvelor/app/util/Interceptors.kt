package com.talvelor.app.util

import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * What every OkHttp client of the app shares, the API's and Glide's. When the system property
 * "kek.server" names a server as host:port (a run or a test against the meme server stand-in),
 * every request goes to it: each host name resolves to its host, and each request takes its port.
 * Without it nothing changes and requests go where the app's URLs say.
 */
object Interceptors {
    const val SERVER_PROPERTY = "kek.server"

    fun configure(builder: OkHttpClient.Builder) {
        val server = System.getProperty(SERVER_PROPERTY) ?: return
        val host = server.substringBeforeLast(':')
        val port = server.substringAfterLast(':').toInt()
        builder.dns(Dns { Dns.SYSTEM.lookup(host) })
        builder.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(request.url().newBuilder().port(port).build()).build())
        })
    }
}
