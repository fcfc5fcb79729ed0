/*
 * Loads one listing from the local database by id, publishes a map marker for it, then fetches
 * driving routes to it from the Google Directions API. getChurchListingWithId must finish before
 * getDirections runs, because the destination comes from the lateinit position that only the first
 * call sets. If it has not been set, reading it throws inside the try, and the route result is
 * posted as null. Observers read markerOptions and routeArray.
 */
package com.melsario.android.ui.directions

import android.app.Application
import android.content.Context
import android.text.Html

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.DirectionsApi
import com.google.maps.GeoApiContext
import com.google.maps.model.DirectionsResult
import com.google.maps.model.DirectionsRoute
import com.google.maps.model.TravelMode
import com.melsario.android.R
import com.melsario.android.repos.repositories.ChurchListingRepository
import com.melsario.android.room.AppDatabase
import com.melsario.android.room.ListingDao
import com.melsario.android.ui.map.MapUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DirectionsViewModel(application: Application) : AndroidViewModel(application) {

    private val listingDao: ListingDao = AppDatabase.getDatabase(application).listingDao()
    private val repository: ChurchListingRepository =
        ChurchListingRepository(listingDao)

    private val _markerOptions = MutableLiveData<MarkerOptions>()
    val markerOptions: LiveData<MarkerOptions> = _markerOptions

    /**
     * Set only when a listing is found, and read later by getDirections as the route destination.
     */
    private lateinit var position: LatLng

    private val _routeArray = MutableLiveData<Array<DirectionsRoute>?>()
    val routeArray: LiveData<Array<DirectionsRoute>?> = _routeArray

    fun getChurchListingWithId(id: Int) {
        viewModelScope.launch {
            // IntArray(1) { id } builds the one-element array [id]. When the repository returns
            // null, no marker is posted and position stays unset.
            repository.getRecordWithId(IntArray(1) { id })?.let {
                position = LatLng(it.latitude, it.longitude)
                val options = MarkerOptions().apply {
                    position(this@DirectionsViewModel.position)
                    // Html.fromHtml turns the HTML-encoded title into plain text for the marker.
                    title(Html.fromHtml(it.title?.rendered).toString())
                    icon(MapUtils.getResourceIcon(MapUtils.getIconType(it)))
                }
                // viewModelScope runs on the main thread by default, so setting value directly is
                // allowed here.
                _markerOptions.value = options
            }
        }
    }

    fun getDirections(context: Context, address: String?, position: LatLng?) {

        // await() blocks until the answer comes, so the request runs off the main thread and the
        // result is posted back to it.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A fresh GeoApiContext is built on every call, using the key stored in string
                // resources.
                val geoApiContext: GeoApiContext = GeoApiContext().setApiKey(context.resources.getString(R.string.google_maps_api_key))
                val result: DirectionsResult = DirectionsApi
                    .newRequest(geoApiContext)
                    .apply {
                        destination(com.google.maps.model.LatLng(this@DirectionsViewModel.position.latitude, this@DirectionsViewModel.position.longitude))
                        mode(TravelMode.DRIVING)
                        // Prefer the given coordinates as origin, fall back to the address text
                        position?.let {
                            origin(com.google.maps.model.LatLng(position.latitude, position.longitude)) ?: origin(address)
                        } ?: origin(address)
                    }
                    .await()
                // postValue is used because this runs on an IO thread.
                _routeArray.postValue(result.routes)
            } catch (e: Exception) {
                // null tells the observer that no route came.
                _routeArray.postValue(null)
            }
        }

    }
}
