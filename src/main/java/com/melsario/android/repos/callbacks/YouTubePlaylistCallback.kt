/*
 * Receives a YouTube playlist result: either the parsed videos, or the failed call and its error.
 */
package com.melsario.android.repos.callbacks

import com.melsario.android.models.youtube.YouTubeVideos
import retrofit2.Call

interface YouTubePlaylistCallback {
    fun onSuccessfulResponse(response: YouTubeVideos)

    fun onFailureResponse(call: Call<YouTubeVideos>, error: Throwable)
}
