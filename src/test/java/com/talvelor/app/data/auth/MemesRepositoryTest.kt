/*
 * Drives MemesRepository and AuthManager, taken from a shared AppGraph, against a local stub
 * server started by ServerRule. It checks each effect on the server's counters and in the Room
 * gallery table. Every repository call runs on the main thread through awaitOnMain. The tests
 * cover a single login shared by concurrent callers, doses that add to the list loaded so far,
 * likes and dislikes with their undos, a new login after tokens expire, and feedback and meme
 * uploads. A second class runs the repository against an empty data folder, where fetching a dose
 * gives an error.
 */
package com.talvelor.app.data.auth

import androidx.room.paging.LimitOffsetDataSource
import com.talvelor.app.AppGraph
import com.talvelor.app.AppTestRule
import com.talvelor.app.ServerRule
import com.talvelor.app.awaitOnMain
import com.talvelor.app.data.Feedback
import com.talvelor.app.data.Meme
import com.talvelor.app.data.Result
import com.talvelor.app.data.db.GalleryDao
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MemesRepositoryTest {
    @get:Rule val appRule = AppTestRule()
    @get:Rule val serverRule = ServerRule()
    /**
     * Holds the copy of the image that the upload test sends.
     */
    @get:Rule val folder = TemporaryFolder()

    private lateinit var graph: AppGraph
    private lateinit var repository: MemesRepository
    private lateinit var authManager: AuthManager
    private lateinit var preferences: AppPreferences
    private val server get() = serverRule.server

    @Before
    fun joinTheGraph() {
        graph = AppGraph()
        // Providers are looked up by name, so these strings must match the names AppGraph
        // registers.
        repository = graph.get("memesRepositoryProvider")
        authManager = graph.get("authManagerProvider")
        preferences = graph.get("appPreferencesProvider")
    }

    /**
     * Reads the gallery straight from the DAO's paging source, cast to Room's
     * LimitOffsetDataSource so that loadRange can fetch up to 100 rows at once, and returns their
     * ids in the source's order.
     */
    private fun gallery(): List<String> = awaitOnMain {
        @Suppress("UNCHECKED_CAST")
        val source = graph.get<GalleryDao>("galleryDaoProvider").pagingSource().create() as LimitOffsetDataSource<Meme>
        source.loadRange(0, 100).map { it.id }
    }

    @Test
    fun concurrentCallersShareOneLoginAndTheTokenIsKept() {
        val tokens = awaitOnMain {
            // Five coroutines ask for a token at the same time, before any login has finished.
            coroutineScope { (1..5).map { async { authManager.getAuthTokenOrLogin() } }.awaitAll() }
        }

        // One login on the server and one distinct token show that the five callers shared a
        // single login.
        assertEquals(1, server.logins())
        assertEquals(1, tokens.toSet().size)
        assertEquals(tokens[0], preferences.authToken)
        // A later call reuses the kept token, so the login count stays at one.
        assertEquals(tokens[0], awaitOnMain { authManager.getAuthTokenOrLogin() })
        assertEquals(1, server.logins())
    }

    @Test
    fun eachDoseGoesOnWhereTheLastEnded() {
        val first = awaitOnMain { repository.fetchNextDose() } as Result.Success
        val second = awaitOnMain { repository.fetchNextDose() } as Result.Success

        assertEquals((0 until 8).map { "m$it" }, first.data.map { it.id })
        // The second call returns all sixteen memes loaded so far, m0 to m15, not only the new
        // eight.
        assertEquals((0 until 16).map { "m$it" }, second.data.map { it.id })
        // Image sources point at the stub server's host and port.
        assertTrue(second.data[1].imageSrc.startsWith("https://lol.service.example:"))
        assertEquals(repository.getMemeList(), second.data)
    }

    @Test
    fun aLikeReachesTheServerAndTheGalleryAndAnUnlikeTakesBothBack() {
        val meme = (awaitOnMain { repository.fetchNextDose() } as Result.Success).data[2]

        awaitOnMain { repository.saveLike(meme) }
        assertEquals(1, server.likes(meme.id))
        assertEquals(listOf(meme.id), gallery())

        // The undo runs both calls in one main-thread block; afterwards the server count is zero
        // and the gallery is empty.
        awaitOnMain {
            repository.removeLike(meme)
            repository.unsaveLike(meme)
        }
        assertEquals(0, server.likes(meme.id))
        assertEquals(emptyList<String>(), gallery())
    }

    @Test
    fun aDislikeAndItsUndoReachTheServer() {
        val meme = (awaitOnMain { repository.fetchNextDose() } as Result.Success).data[0]

        awaitOnMain { repository.saveDislike(meme) }
        assertEquals(1, server.dislikes(meme.id))
        awaitOnMain { repository.unsaveDislike(meme) }
        assertEquals(0, server.dislikes(meme.id))
    }

    @Test
    fun anExpiredTokenLeadsToANewLogin() {
        awaitOnMain { repository.fetchNextDose() }
        // After this the server rejects the kept token, so the next fetch has to log in again,
        // which makes the second login.
        server.expireTokens()

        val dose = awaitOnMain { repository.fetchNextDose() }

        assertTrue(dose is Result.Success)
        assertEquals(2, server.logins())
    }

    @Test
    fun feedbackAndAMemeUploadReachTheServer() {
        // The path is relative to the working directory the tests run in.
        val image = File("stubs/server/data/red-wide.png")
        val upload = folder.newFile("upload.png").apply { writeBytes(image.readBytes()) }

        awaitOnMain { repository.sendFeedback(Feedback("user-1", "me@example.com", "Nice", "ab")) }
        val sent = awaitOnMain { repository.sendMeme("bob", "hello", "png", upload.path) }

        assertEquals("me@example.com", server.feedback().single().get("email").asString)
        assertEquals("Nice", server.feedback().single().get("text").asString)
        assertTrue(sent is Result.Success)
        val stored = server.uploads().single()
        // The extension argument "png" reaches the server as the content type image/png.
        assertEquals(listOf("bob", "hello", "image/png"), listOf(stored.nickname, stored.text, stored.contentType))
        val dose = awaitOnMain { repository.fetchNextDose() } as Result.Success
        // The uploaded meme comes first in the next dose.
        assertEquals(stored.id, dose.data.first().id)
    }
}

/**
 * With an empty data folder the stub server has no memes; the dose request gives Result.Error and
 * the repository keeps an empty list.
 */
@RunWith(RobolectricTestRunner::class)
class MemesRepositoryServerErrorTest {
    @get:Rule val appRule = AppTestRule()
    /**
     * mkdirs makes sure the folder exists before the server reads it.
     */
    @get:Rule val serverRule = ServerRule(File("target/empty-meme-data").apply { mkdirs() })

    @Test
    fun aServerErrorGivesAnError() {
        val repository = AppGraph().get<MemesRepository>("memesRepositoryProvider")

        assertTrue(awaitOnMain { repository.fetchNextDose() } is Result.Error)
        assertTrue(repository.getMemeList().isEmpty())
    }
}
