package com.talvelor.app

import com.talvelor.app.util.Interceptors
import memeserver.MemeServer
import org.junit.rules.ExternalResource
import java.io.File

/**
 * Runs the meme server stand-in for a test and points the app's requests at it, as a run does.
 */
class ServerRule(private val dataDir: File = File("stubs/server/data")) : ExternalResource() {
    lateinit var server: MemeServer
        private set

    override fun before() {
        server = MemeServer.start(0, dataDir)
        System.setProperty(Interceptors.SERVER_PROPERTY, "127.0.0.1:${server.port()}")
    }

    override fun after() {
        System.clearProperty(Interceptors.SERVER_PROPERTY)
        server.stop()
    }
}
