/*
 * Checks that SocialDialogData parses from JSON and survives a Parcelable round trip. The shared
 * json gives the six minimums the distinct values 2 to 7, so a swapped field shows up. Each parcel
 * test writes, rewinds with setDataPosition(0), then reads back through CREATOR.
 */
package com.talvelor.app.data

import android.app.Application
import android.os.Parcel
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialDialogDataTest {
    private val json = JSONObject("""
        {"id": "tg1", "min_active_days": 2, "min_likes": 3, "min_dislikes": 4, "min_shares": 5,
         "min_downloads": 6, "min_meme_score": 7, "target": "telegram",
         "primary_text": "Join", "secondary_text": "us", "channel_url": "https://t.example/kek"}
    """)

    @Test
    fun parsesEveryFieldAndSurvivesAParcel() {
        val parsed = SocialDialogData.parse(json)

        val parcel = Parcel.obtain()
        parsed.writeToParcel(parcel, 0)
        // Rewinds to the start of what writeToParcel wrote; without this, the read would begin
        // past the written data.
        parcel.setDataPosition(0)
        val restored = SocialDialogData.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        // The same assertions run on the parsed value and on the one read back, so a field lost or
        // reordered in the parcel fails.
        for (data in listOf(parsed, restored)) {
            assertEquals("tg1", data.id)
            assertEquals(listOf(2, 3, 4, 5, 6, 7), listOf(data.minActiveDays, data.minLikes, data.minDislikes,
                data.minShares, data.minDownloads, data.minMemeScore))
            // The string telegram maps to the TELEGRAM constant.
            assertEquals(SocialDialogData.SocialDialogTarget.TELEGRAM, data.target)
            assertEquals(listOf("Join", "us", "https://t.example/kek"),
                listOf(data.primaryText, data.secondaryText, data.channelUrl))
        }
    }

    @Test
    fun aMissingTargetSurvivesAParcel() {
        // Built through the constructor with a null target, which the parcel must carry and read
        // back as null.
        val data = SocialDialogData("x", 0, 0, 0, 0, 0, 0, null, "a", "b", "c")
        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        assertNull(SocialDialogData.CREATOR.createFromParcel(parcel).target)
        parcel.recycle()
    }

    @Test(expected = JSONException::class)
    fun anUnknownTargetIsRejected() {
        // put changes json in place and returns it, so parse receives an unknown target string and
        // must throw JSONException.
        SocialDialogData.parse(json.put("target", "myspace"))
    }
}
