/*
 * Holds the descriptive fields of one video or playlist entry, mixing this package's Thumbnails
 * type with the YouTube client library's ResourceId; every field is nullable.
 */
package com.melsario.android.models.youtube

import com.google.api.services.youtube.model.ResourceId
import java.util.Date

data class Snippet(
    val publishedAt: Date?,
    val channelId: String?,
    val title: String?,
    val description: String?,
    val thumbnails: Thumbnails?,
    val channelTitle: String?,
    val playlistId: String?,
    val position: Int?,
    val resourceId: ResourceId?)
