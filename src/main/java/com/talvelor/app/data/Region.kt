/*
 * Gson-mapped region entry; instagram may be null, and the JSON key region_settings_key fills
 * regionKey.
 */
package com.talvelor.app.data

import com.google.gson.annotations.SerializedName

data class Region(
        @SerializedName("name") val name: String,
        @SerializedName("hostname") val hostname: String,
        @SerializedName("instagram") val instagram: String?,
        @SerializedName("region_settings_key") val regionKey: String)
