package com.talvelor.app.data.auth

import android.content.Context
import androidx.paging.DataSource
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.api.TalveLorService
import com.talvelor.app.data.Feedback
import com.talvelor.app.data.Meme
import com.talvelor.app.data.Result
import com.talvelor.app.data.db.GalleryDao
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * The memes of the feed, fetched a dose at a time, the votes on them and the gallery of liked
 * memes. A liked meme stays in the gallery table until it is unliked.
 */
class MemesRepository(
    private val api: TalveLorService,
    private val regionManager: RegionManager,
    private val authManager: AuthManager,
    private val preferences: AppPreferences,
    private val analytics: AnalyticsLogger,
    private val galleryMemesDao: GalleryDao,
    private val context: Context
) {
    /**
     * Every meme fetched so far, in order: each dose goes on where the last one ended.
     */
    private val memeList = ArrayList<Meme>()

    fun getMemeList(): List<Meme> = synchronized(memeList) { ArrayList(memeList) }

    /**
     * The gallery, newest like first.
     */
    fun getDataSourceFactory(): DataSource.Factory<Int, Meme> = galleryMemesDao.pagingSource()

    /**
     * Adds the next dose to the feed and returns the whole feed.
     */
    suspend fun fetchNextDose(): Result<List<Meme>> {
        val startedTime = System.currentTimeMillis()
        val result = try {
            val response = authorized { api.getDose(it) }
            if (response == null) {
                Result.Error("Not logged in")
            } else if (!response.isSuccessful) {
                Result.Error("Dose failed with ${response.code()}")
            } else {
                val memesJson = JSONObject(response.body()!!.toString()).getJSONArray("memes")
                val dose = (0 until memesJson.length()).map { Meme.fromJson(memesJson.getJSONObject(it)) }
                Result.Success(synchronized(memeList) {
                    memeList.addAll(dose)
                    ArrayList(memeList)
                })
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to fetch a dose")
            Result.Error("Dose failed", e)
        }
        analytics.logNextDoseLoaded(System.currentTimeMillis() - startedTime, result is Result.Success)
        return result
    }

    /**
     * Likes the meme on the server and keeps it in the gallery.
     */
    suspend fun saveLike(meme: Meme) {
        vote("like") { api.addLoys(mapOf(meme.id to System.currentTimeMillis().toString()), it) }
        meme.timestamp = System.currentTimeMillis()
        galleryMemesDao.insert(meme)
        analytics.logGalleryMemeAdded(meme)
    }

    /**
     * Takes the like back on the server.
     */
    suspend fun removeLike(meme: Meme) {
        vote("like removal") { api.removeLoy(meme.id, it) }
    }

    /**
     * Takes the meme out of the gallery.
     */
    suspend fun unsaveLike(meme: Meme) {
        galleryMemesDao.delete(meme)
        analytics.logGalleryMemeRemoved(meme.id)
    }

    suspend fun saveDislike(meme: Meme) {
        vote("dislike") { api.addDisloys(mapOf(meme.id to System.currentTimeMillis().toString()), it) }
    }

    /**
     * Takes the dislike back on the server.
     */
    suspend fun removeDislike(meme: Meme) {
        vote("dislike removal") { api.removeDisloy(meme.id, it) }
    }

    suspend fun unsaveDislike(meme: Meme) = removeDislike(meme)

    /**
     * Sends the image at path, of type imageType ("png" or "jpeg"), with the nickname and text.
     */
    suspend fun sendMeme(nickname: String?, text: String?, imageType: String, path: String): Result<Unit> {
        return try {
            val file = File(path)
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .apply {
                    nickname?.let { addFormDataPart("nickname", it) }
                    text?.let { addFormDataPart("text", it) }
                }
                .addFormDataPart("image", file.name, RequestBody.create(MediaType.parse("image/$imageType"), file))
                .build()
            val response = authorized { api.submitMeme(it, body) }
            if (response != null && response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error("Sending the meme failed with ${response?.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to send a meme")
            Result.Error("Sending the meme failed", e)
        }
    }

    /**
     * Throws when the feedback does not reach the server.
     */
    suspend fun sendFeedback(feedback: Feedback) {
        val response = authorized { api.sendFeedback(it, feedback) } ?: throw IOException("Not logged in")
        if (!response.isSuccessful) {
            throw IOException("Sending feedback failed with ${response.code()}")
        }
    }

    private suspend fun vote(name: String, call: suspend (String) -> Response<*>) {
        try {
            val response = authorized(call)
            if (response?.isSuccessful != true) {
                Timber.w("The $name was not saved: ${response?.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e, "The $name was not saved")
        }
    }

    /**
     * Calls the API with the Authorization header. A 401 means the token has expired: it is
     * cleared and the call made once more after a new login. Null when no login succeeds.
     */
    private suspend fun <T : Response<*>> authorized(call: suspend (String) -> T): T? {
        val token = authManager.getAuthTokenOrLogin() ?: return null
        val response = call("Bearer $token")
        if (response.code() != 401) {
            return response
        }
        authManager.clearAuthToken()
        val newToken = authManager.getAuthTokenOrLogin() ?: return null
        return call("Bearer $newToken")
    }
}
