/*
 * One page of a video list response; a non-null nextPageToken identifies the following page.
 */
package com.melsario.android.models.youtube

data class YouTubeVideos(
    val kind: String?,
    val etag: String?,
    val nextPageToken: String?,
    val pageInfo: PageInfo?,
    val items: List<Video>?)
