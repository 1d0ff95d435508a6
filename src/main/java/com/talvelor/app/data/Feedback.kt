/*
 * Gson-mapped feedback payload whose JSON keys match the property names; all four fields are
 * non-null strings.
 */
package com.talvelor.app.data

import com.google.gson.annotations.SerializedName

data class Feedback(
    @SerializedName("analyticsId") val analyticsId: String,
    @SerializedName("email") val email: String,
    @SerializedName("text") val text: String,
    @SerializedName("additionalInfo") val additionalInfo: String
)
