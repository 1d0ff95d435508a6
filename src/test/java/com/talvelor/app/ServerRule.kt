package com.talvelor.app

import com.talvelor.app.util.Interceptors
import memeserver.MemeServer
import org.junit.rules.ExternalResource
import java.io.File
import java.net.ServerSocket

/**
 * Runs the meme server stand-in for a test and points the app's requests at it, as a run does.
 * With startNow false the server is down until start() is called.
 */
class ServerRule(
    private val dataDir: File = File("stubs/server/data"),
    private val startNow: Boolean = true
) : ExternalResource() {
    private val port = ServerSocket(0).use { it.localPort }
    private var running: MemeServer? = null
    val server: MemeServer get() = running!!

    fun start() {
        running = MemeServer.start(port, dataDir)
    }

    override fun before() {
        System.setProperty(Interceptors.SERVER_PROPERTY, "127.0.0.1:$port")
        if (startNow) start()
    }

    override fun after() {
        System.clearProperty(Interceptors.SERVER_PROPERTY)
        running?.stop()
    }
}
