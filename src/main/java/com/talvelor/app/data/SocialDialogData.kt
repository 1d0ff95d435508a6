/*
 * Describes a dialog for a social channel, together with thresholds for active days, likes,
 * dislikes, shares, downloads and meme score. Instances come from server JSON through parse, from
 * the public constructor, or back from a Parcel. parse requires every key, plus a target name that
 * matches an enum entry ignoring case, and throws JSONException otherwise. writeToParcel and the
 * private Parcel constructor must keep the same field order and types. The target is stored as its
 * ordinal, or -1 for null, so the order of the enum entries is part of that format.
 */
package com.talvelor.app.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class SocialDialogData : Parcelable {
    val id: String
    val minActiveDays: Int
    val minLikes: Int
    val minDislikes: Int
    val minShares: Int
    val minDownloads: Int
    val minMemeScore: Int
    /**
     * Null is possible only through the public constructor or a parcel holding -1, because parse
     * always supplies a target.
     */
    val target: SocialDialogTarget?
    val primaryText: String
    val secondaryText: String
    val channelUrl: String

    enum class SocialDialogTarget {
        INSTAGRAM, TELEGRAM, VIBER;

        companion object {
            /**
             * Matches names ignoring case, so "telegram" gives TELEGRAM; a null or unknown name
             * gives null.
             */
            fun findByName(name: String?): SocialDialogTarget? {
                for (entry in values()) {
                    if (entry.name.equals(name, ignoreCase = true)) {
                        return entry
                    }
                }
                return null
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; the !! calls throw if a string slot holds
     * null.
     */
    private constructor(parcel: Parcel) {
        this.id = parcel.readString()!!
        this.minActiveDays = parcel.readInt()
        this.minLikes = parcel.readInt()
        this.minDislikes = parcel.readInt()
        this.minShares = parcel.readInt()
        this.minDownloads = parcel.readInt()
        this.minMemeScore = parcel.readInt()
        // -1 marks a missing target
        val targetIndex = parcel.readInt()
        // Maps an ordinal back to its entry, so 1 gives TELEGRAM; an index out of range throws.
        this.target = if (targetIndex != -1) SocialDialogTarget.values()[targetIndex] else null
        this.primaryText = parcel.readString()!!
        this.secondaryText = parcel.readString()!!
        this.channelUrl = parcel.readString()!!
    }

    constructor(id: String, minActiveDays: Int, minLikes: Int, minDislikes: Int, minShares: Int,
                minDownloads: Int, minMemeScore: Int, target: SocialDialogTarget?, primaryText: String, secondaryText: String,
                channelUrl: String) {
        this.id = id
        this.minActiveDays = minActiveDays
        this.minLikes = minLikes
        this.minDislikes = minDislikes
        this.minShares = minShares
        this.minDownloads = minDownloads
        this.minMemeScore = minMemeScore
        this.target = target
        this.primaryText = primaryText
        this.secondaryText = secondaryText
        this.channelUrl = channelUrl
    }

    override fun toString(): String {
        return "SocialDialogData{" +
                "id='" + id + '\''.toString()+
                ", minActiveDays="+minActiveDays+
                ", minLikes="+minLikes+
                ", minDislikes="+minDislikes+
                ", minShares="+minShares+
                ", minDownloads="+minDownloads+
                ", minMemeScore="+minMemeScore+
                ", target="+target+
                ", primaryText="+primaryText+
                ", secondaryText="+secondaryText+
                ", channelUrl="+channelUrl+
                '}'.toString()
    }

    /**
     * This order defines the parcel layout: id, six ints, the target ordinal, then three strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeInt(this.minActiveDays)
        dest.writeInt(this.minLikes)
        dest.writeInt(this.minDislikes)
        dest.writeInt(this.minShares)
        dest.writeInt(this.minDownloads)
        dest.writeInt(this.minMemeScore)
        // For example, INSTAGRAM is written as 0 and a null target as -1.
        dest.writeInt(if (this.target != null) this.target.ordinal else -1)
        dest.writeString(this.primaryText)
        dest.writeString(this.secondaryText)
        dest.writeString(this.channelUrl)
    }

    /**
     * 0 means the contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialDialogData> = object : Parcelable.Creator<SocialDialogData> {
            override fun createFromParcel(`in`: Parcel): SocialDialogData {
                return SocialDialogData(`in`)
            }

            override fun newArray(size: Int): Array<SocialDialogData?> {
                return arrayOfNulls(size)
            }
        }

        @Throws(JSONException::class)
        fun parse(data: JSONObject): SocialDialogData {
            // The target is checked before any other key, so an unsupported name fails even when
            // everything else is valid; every getInt or getString below also throws when its key
            // is missing.
            val target = data.getString("target")
            val dialogTarget = SocialDialogTarget.findByName(target)
                    ?: throw JSONException("Unsupported target $target")

            return SocialDialogData(
                    data.getString("id"),
                    data.getInt("min_active_days"),
                    data.getInt("min_likes"),
                    data.getInt("min_dislikes"),
                    data.getInt("min_shares"),
                    data.getInt("min_downloads"),
                    data.getInt("min_meme_score"),
                    dialogTarget,
                    data.getString("primary_text"),
                    data.getString("secondary_text"),
                    data.getString("channel_url"))
        }
    }
}
