/*
 * Declares the Retrofit GET request to the YouTube Data API playlistItems endpoint. Each argument
 * becomes a query parameter, including the API key sent as key.
 */
package com.melsario.android.repos.api

import com.melsario.android.models.youtube.YouTubeVideos
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface YouTubeRequestAPI {
    @GET("/youtube/v3/playlistItems")
    fun getYouTubeVideos(
            @Query("part") part: String,
            @Query("maxResults") maxResults: Int,
            @Query("playlistId") playlistId: String,
            @Query("key") key: String
    ): Call<YouTubeVideos>
}
