/*
 * Groups three thumbnail sizes: default and medium may be null, but high is declared non-null.
 */
package com.melsario.android.models.youtube

data class Thumbnails(
    val default: ThumbnailInfo?,
    val medium: ThumbnailInfo?,
    val high: ThumbnailInfo)
