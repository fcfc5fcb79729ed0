/*
 * Creates the YouTube playlistItems Call from the part, page size and playlist given at
 * construction, and adds an API key read from app resources.
 */
package com.melsario.android.repos.services

import com.melsario.android.R
import com.melsario.android.models.youtube.YouTubeVideos
import com.melsario.android.repos.api.YouTubeRequestAPI
import com.melsario.android.utils.AppHelper
import retrofit2.Call

class YouTubeService(
        private val part: String,
        private val maxResults: Int,
        private val playlistId: String) : BaseService() {

    /**
     * Prepares the request service.
     */
    fun createCall(): Call<YouTubeVideos> {
        // An empty key is sent when AppHelper or its context is unavailable.
        val googleMapsKey = AppHelper.instance?.applicationContext?.resources?.getString(R.string.google_maps_api_key) ?: ""
        val service = createService(YouTubeRequestAPI::class.java, "https://www.googleapis.com")
        return service.getYouTubeVideos(part, maxResults, playlistId, googleMapsKey)
    }
}
