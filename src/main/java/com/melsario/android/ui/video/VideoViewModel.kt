package com.melsario.android.ui.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melsario.android.models.youtube.Video
import com.melsario.android.models.youtube.YouTubeVideos
import com.melsario.android.repos.callbacks.YouTubePlaylistCallback
import com.melsario.android.repos.repositories.YouTubeRepository

import retrofit2.Call

class VideoViewModel : ViewModel() {

    private val _videoList = MutableLiveData<List<Video>>()
    /**
     * Read-only view of the list for observers; only the repository callback writes it.
     */
    val videoList: LiveData<List<Video>> get() = _videoList

    fun getPlaylist(playListId: String) {
        val repository = YouTubeRepository

        repository.getVideos(
            playListId,
            object :  YouTubePlaylistCallback{

                // null tells the observer that the request ended without a list.
                override fun onFailureResponse(call: Call<YouTubeVideos>, t: Throwable) {
                    _videoList.value = null
                }

                override fun onSuccessfulResponse(content: YouTubeVideos) {
                     // Assigned with value, so the callback must run on the main thread; missing
                     // items post null, which the screen shows as an empty list and a failed load.
                     _videoList.value = content.items
                }
            },
            100)
    }
}
