/*
 * Declares the HTTP endpoints that Retrofit turns into a client: adding and removing disloys and
 * loys, login, feedback, meme upload and fetching a dose. Every call suspends and yields a
 * Response, so callers read the status code themselves. Every call except login takes the
 * Authorization header value as an argument rather than having it added for them.
 */
package com.talvelor.app.api

import com.google.gson.JsonObject
import com.talvelor.app.data.Feedback
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface TalveLorService {

    @POST("disloys")
    suspend fun addDisloys(@Body disloyList: Map<String, String>, @Header("Authorization") bearer: String): Response<JsonObject>

    @DELETE("disloys/{id}")
    suspend fun removeDisloy(@Path("id") disloyId: String, @Header("Authorization") bearer: String): Response<JsonObject>

    @POST("loys")
    suspend fun addLoys(@Body loyList: Map<String, String>, @Header("Authorization") bearer: String): Response<JsonObject>

    @DELETE("loys/{id}")
    suspend fun removeLoy(@Path("id") loyId: String, @Header("Authorization") bearer: String): Response<JsonObject>

    @POST("login")
    suspend fun login(
            @Body input: Map<String, String>
    ): Response<JsonObject>

    @POST("feedback")
    suspend fun sendFeedback(
            @Header("Authorization") bearer: String,
            @Body input: Feedback
    ): Response<ResponseBody>

    @POST("submit/meme")
    suspend fun submitMeme(
            @Header("Authorization") bearer: String,
            @Body meme: MultipartBody
    ): Response<ResponseBody>

    @POST("dose")
    suspend fun getDose(
            @Header("Authorization") bearer: String
    ): Response<JsonObject>

}
