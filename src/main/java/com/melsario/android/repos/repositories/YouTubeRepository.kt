/*
 * Fetches one page of playlist items asynchronously and hands the outcome to a callback. getVideos
 * builds a YouTubeService that asks for the snippet part, enqueues its call, and maps Retrofit's
 * two outcomes onto the callback. Transport errors pass straight through, while a received
 * response succeeds only when it has a body.
 */
package com.melsario.android.repos.repositories

import com.melsario.android.models.youtube.YouTubeVideos
import com.melsario.android.repos.callbacks.YouTubePlaylistCallback
import com.melsario.android.repos.services.YouTubeService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object YouTubeRepository {
    fun getVideos(playlistId: String, videosCallback: YouTubePlaylistCallback, maxResults: Int) {
        YouTubeService("snippet", maxResults, playlistId).createCall().enqueue(object : Callback<YouTubeVideos> {
            override fun onFailure(call: Call<YouTubeVideos>, t: Throwable) {
                videosCallback.onFailureResponse(call, t)
            }

            override fun onResponse(call: Call<YouTubeVideos>, response: Response<YouTubeVideos>) {
                // A null body, as on an error status, is reported as a failure.
                response.body()?.let { videosCallback.onSuccessfulResponse(it) }
                        ?: videosCallback.onFailureResponse(call, Throwable("Error making request"))
            }
        })
    }
}
