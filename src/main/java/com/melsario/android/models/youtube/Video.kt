/*
 * One video entry: identifiers plus an optional Snippet carrying its descriptive details.
 */
package com.melsario.android.models.youtube

data class Video(
    val kind: String?,
    val etag: String?,
    val id: String?,
    val snippet: Snippet?)
