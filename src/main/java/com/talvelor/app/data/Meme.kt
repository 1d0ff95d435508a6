/*
 * Models one meme from the server feed together with this user's local state. fromJson builds
 * memes from server JSON, and create builds memes with defaulted fields, such as ones carrying the
 * special loading id. The vote state and the viewed flag change only through the like, dislike and
 * undo methods, which only step between NONE and a single vote. getScore adds that vote to the
 * server like count. Equality and hashing depend on id alone.
 */
package com.talvelor.app.data

import com.airbnb.epoxy.IdUtils
import kotlin.jvm.Transient
import org.json.JSONException
import org.json.JSONObject

class Meme(
        val id: String,
        val imageSrc: String,
        val text: String?,
        val likes: Int,
        val width: Int,
        val height: Int
) {

    /**
     * Epoxy's 64-bit hash of id, computed once at construction; transient, so Java serialization
     * and Gson skip it.
     */
    @Transient
    val idHash : Long = IdUtils.hashString64Bit(id)

    /**
     * These start at 0 and are neither read nor written by any method of this class.
     */
    var timestamp : Long = 0
    var widthLocal : Int = 0
    var heightLocal : Int = 0

    /**
     * Ads are recognised by an id prefix, the loading entry by its exact id, and asset memes by a
     * bundled-asset file URL.
     */
    val isAdMeme: Boolean
        get() = id.startsWith(ADMEME_ID_PREFIX)

    val isNextDoseLoading: Boolean
        get() = id == NEXT_DOSE_LOADING_MEME_ID

    val isAssetMeme: Boolean
        get() = imageSrc.startsWith("file:///android_asset/")

    val isLiked: Boolean
        get() = state == VoteState.LIKED

    val isDisliked: Boolean
        get() = state == VoteState.DISLIKED

    val isViewed: Boolean
        get() = viewed

    /**
     * Both start cleared on every instance, including memes built by fromJson.
     */
    @Transient private var state: VoteState = VoteState.NONE
    @Transient private var viewed: Boolean = false


    /**
     * A vote can only be cast from NONE, so switching from a dislike to a like needs undoDislike
     * first.
     */
    fun like() {
        if (state != VoteState.NONE) return
        state = VoteState.LIKED
    }

    fun dislike() {
        if (state != VoteState.NONE) return
        state = VoteState.DISLIKED
    }

    fun undoLike() {
        if (state != VoteState.LIKED) return
        state = VoteState.NONE
    }

    fun undoDislike() {
        if (state != VoteState.DISLIKED) return
        state = VoteState.NONE
    }

    fun markViewed() {
        if (viewed) return
        viewed = true
    }

    // memes with the same id are equal
    override fun equals(other: Any?): Boolean {
        return if (other is Meme && other.id == this.id) { return true } else { super.equals(other) }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    // likes adjusted by the user's own vote
    fun getScore(): Int {
        // For example, with likes 10 the score is 11 when LIKED and 9 when DISLIKED.
        return when (state) {
            VoteState.NONE -> likes
            VoteState.LIKED -> likes + 1
            VoteState.DISLIKED -> likes - 1
        }
    }

    override fun toString(): String {
        return String.format("id: %s", id)
    }

    companion object {
        const val NEXT_DOSE_LOADING_MEME_ID = "NEXT_DOSE_LOADING_MEME_ID"
        private const val ADMEME_ID_PREFIX = "AD_MEME_ID"
        const val EMPTY_TEXT = ""

        fun create(
                id: String,
                imageSrc: String = "",
                text: String? = null,
                likes: Int = 0,
                width: Int = 0,
                height: Int = 0
        ) : Meme {
            return Meme(id,imageSrc,text,likes,width,height)
        }

        /**
         * Requires content, content.picture, _id and state.stats.likes, and throws JSONException
         * if any is missing; a missing text becomes EMPTY_TEXT, so parsed memes never have null
         * text.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): Meme {
            val content = obj.getJSONObject("content")
            val largeImageDimension = obj.optJSONObject("largeImageDimension")

            val id = obj.getString("_id")
            val imageSrc = if (content.getString("picture").startsWith("file:")) {
                content.getString("picture")
            } else {
                "https://" + content.getString("picture")
            }
            val text = if (content.has("text")) {
                content.getString("text")
            } else {
                EMPTY_TEXT
            }
            val likes = obj
                    .getJSONObject("state")
                    .getJSONObject("stats")
                    .getInt("likes")
            // If largeImageDimension is absent, both sizes fall back to 0; if it is present, both
            // keys are required.
            val width = largeImageDimension?.getInt("width") ?: 0
            val height = largeImageDimension?.getInt("height") ?: 0

            return Meme(id, imageSrc, text, likes, width, height)
        }
    }
}
