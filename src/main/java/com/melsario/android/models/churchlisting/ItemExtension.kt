/*
 * Holds a listing's extra text, contact details and links to apps, radio, live broadcast and
 * website, which Gson maps from the @SerializedName keys.
 */
package com.melsario.android.models.churchlisting

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves the empty string default, so an empty value, not null, marks an absent
 * field.
 */
data class ItemExtension(
        @SerializedName("androidApp")
        val androidApp: String = "",
        @SerializedName("radioUrl")
        val radioUrl: String = "",
        @SerializedName("iphoneApp")
        val iphoneApp: String = "",
        @SerializedName("telephone")
        val telephone: String = "",
        @SerializedName("text")
        val text: String = "",
        @SerializedName("liveBroadCastUrl")
        val liveBroadCastUrl: String = "",
        @SerializedName("email")
        val email: String = "",
        @SerializedName("webSiteUrl")
        val webSiteUrl: String = ""
)
