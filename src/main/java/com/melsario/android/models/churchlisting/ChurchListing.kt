/*
 * Models one church listing as a single record: Room stores it in the church_listings table keyed
 * by id, and Gson fills it from JSON. Coordinates, links and status are held as flat fields.
 * Rendered title, content, excerpt and item details are held in nested objects.
 */
package com.melsario.android.models.churchlisting

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * id is the primary key without autoGenerate, so the id taken from the JSON is stored unchanged.
 * filters has no SerializedName, so Gson reads it from a JSON key named filters.
 */
@Entity(tableName = "church_listings")
data class ChurchListing(
    @PrimaryKey
    val id: Int = 0,
    @SerializedName("latitude")
    val latitude: Double = 0.0,
    @SerializedName("itemExtension")
    val itemExtension: ItemExtension?,
    @SerializedName("link")
    val link: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("title")
    val title: Title?,
    @SerializedName("content")
    val content: Content?,
    @SerializedName("featured_media")
    val featuredMedia: Int = 0,
    @SerializedName("ping_status")
    val pingStatus: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("itemData")
    val itemData: ItemData?,
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("modified")
    val modified: String = "",
    @SerializedName("excerpt")
    val excerpt: Excerpt?,
    @SerializedName("slug")
    val slug: String = "",
    @SerializedName("longitude")
    val longitude: Double = 0.0,
    val filters: List<String>
)
