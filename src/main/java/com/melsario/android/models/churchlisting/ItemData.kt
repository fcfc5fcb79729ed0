/*
 * Holds one church listing's address, phone numbers, email, opening hours for each weekday and map
 * coordinates, which Gson fills from the JSON keys named in each @SerializedName. Every
 * constructor parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps
 * these defaults for any key the JSON omits.
 */
package com.melsario.android.models.churchlisting

import com.google.gson.annotations.SerializedName

/**
 * A missing latitude or longitude stays at 0.0, which looks the same as a real zero coordinate.
 */
data class ItemData(
        @SerializedName("address")
        val address: String = "",
        @SerializedName("openingHoursFriday")
        val openingHoursFriday: String = "",
        @SerializedName("openingHoursTuesday")
        val openingHoursTuesday: String = "",
        @SerializedName("latitude")
        val latitude: Double = 0.0,
        @SerializedName("telephoneAdditional")
        val telephoneAdditional: String = "",
        @SerializedName("openingHoursSunday")
        val openingHoursSunday: String = "",
        @SerializedName("telephone")
        val telephone: String = "",
        @SerializedName("openingHoursThursday")
        val openingHoursThursday: String = "",
        @SerializedName("openingHoursSaturday")
        val openingHoursSaturday: String = "",
        @SerializedName("openingHoursMonday")
        val openingHoursMonday: String = "",
        @SerializedName("email")
        val email: String = "",
        @SerializedName("openingHoursWednesday")
        val openingHoursWednesday: String = "",
        @SerializedName("longitude")
        val longitude: Double = 0.0
)
