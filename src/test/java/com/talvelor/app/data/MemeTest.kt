/*
 * Exercises Meme's JSON parsing, its like and dislike state together with the score, and its
 * equality. Parsing is fed server-shaped objects written inline. The voting and equality tests
 * build memes with Meme.create and named arguments, so each starts from known fields.
 */
package com.talvelor.app.data

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemeTest {

    @Test
    fun fromJsonReadsTheServersShape() {
        // The fields come from nested objects: picture and text sit under content, likes under
        // state.stats, and the size under largeImageDimension.
        val meme = Meme.fromJson(JSONObject("""
            {"_id": "m1", "content": {"picture": "img.example/m1.jpg", "text": "hi"},
             "state": {"stats": {"likes": 10}}, "largeImageDimension": {"width": 640, "height": 480}}
        """))

        assertEquals("m1", meme.id)
        assertEquals("https://img.example/m1.jpg", meme.imageSrc)
        assertEquals("hi", meme.text)
        assertEquals(10, meme.likes)
        assertEquals(640, meme.width)
        assertEquals(480, meme.height)
    }

    @Test
    fun fromJsonKeepsFilePicturesAndDefaultsTextAndSize() {
        val meme = Meme.fromJson(JSONObject("""
            {"_id": "m2", "content": {"picture": "file:///android_asset/a.jpg"}, "state": {"stats": {"likes": 0}}}
        """))

        assertEquals("file:///android_asset/a.jpg", meme.imageSrc)
        assertTrue(meme.isAssetMeme)
        assertEquals(Meme.EMPTY_TEXT, meme.text)
        assertEquals(0, meme.width)
        assertEquals(0, meme.height)
    }

    @Test
    fun votesExcludeEachOtherAndMoveTheScore() {
        val meme = Meme.create("m3", likes = 10)

        meme.like()
        // Disliking while liked changes nothing: the like stays, and the score is 10 + 1 = 11.
        meme.dislike()
        assertTrue(meme.isLiked)
        assertFalse(meme.isDisliked)
        assertEquals(11, meme.getScore())

        // Undoing a dislike that never took hold leaves the like in place.
        meme.undoDislike()
        assertTrue(meme.isLiked)
        meme.undoLike()
        // Once the like is undone, the dislike takes effect and the score falls to 10 - 1 = 9.
        // undoDislike then brings it back to 10.
        meme.dislike()
        assertTrue(meme.isDisliked)
        assertEquals(9, meme.getScore())

        meme.undoDislike()
        assertEquals(10, meme.getScore())
    }

    @Test
    fun memesWithTheSameIdAreOneKeyWhateverTheirData() {
        val first = Meme.create("m4", imageSrc = "a.jpg", likes = 1)
        val again = Meme.create("m4", imageSrc = "b.jpg", text = "new", likes = 7, width = 10, height = 20)

        // Equality and hashing go by id alone. The two m4 memes differ in image, text, likes and
        // size, yet they are equal, collapse to one set entry and find each other's map value.
        assertEquals(first, again)
        assertEquals(1, setOf(first, again).size)
        assertEquals("kept", mapOf(first to "kept")[again])
    }
}
