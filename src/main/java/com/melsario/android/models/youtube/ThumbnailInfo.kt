/*
 * Describes one thumbnail image; width and height are kept as strings, not numbers.
 */
package com.melsario.android.models.youtube

data class ThumbnailInfo(
    val url: String?,
    val width: String?,
    val height: String?)
