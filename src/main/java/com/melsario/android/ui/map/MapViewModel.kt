/*
 * Loads church listings and publishes them as map markers through markerList. getChurchMarkers
 * asks the repository for listings, passing whether the cached data is stale, saves the refresh
 * date when the data came from the server, and converts every published listing.
 * getAllRecordsWithFilter reads stored listings in a coroutine and keeps one category. Both paths
 * end in convertToMarker, which replaces the whole marker list each time. The calendar and nowDate
 * are shared state set up at construction.
 */
package com.melsario.android.ui.map

import android.app.Application
import android.text.Html
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.repos.callbacks.ChurchListingCallback
import com.melsario.android.repos.repositories.ChurchListingRepository
import com.melsario.android.room.AppDatabase
import com.melsario.android.utils.AppSettings
import kotlinx.coroutines.launch
import retrofit2.Call
import java.util.Calendar

class MapViewModel(application: Application) : AndroidViewModel(application) {

    private val _markerList = MutableLiveData<List<ChurchItem>>()
    val markerList: LiveData<List<ChurchItem>> = _markerList

    private val listingDao = AppDatabase.getDatabase(application).listingDao()
    private val repository = ChurchListingRepository(listingDao)
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Captured once when the ViewModel is built, so both the staleness check and the saved refresh
     * date use that instant rather than the time of each call.
     */
    private val nowDate = calendar.time
    private val applicationContext = getApplication<Application>().applicationContext

    fun getAllRecordsWithFilter(filter: ItemFilter) {
        viewModelScope.launch {
            // The DAO's filter query matches slugs, not category ids, so all stored listings are
            // read and convertToMarker keeps those whose filters hold the category (isSameId).
            convertToMarker(repository.getAllMarkers(), filter)
        }
    }

    /**
     * Adds the remote-config interval in days to the last refresh date and reports staleness when
     * that point lies before nowDate; for example, last refresh on the 1st with an interval of 7
     * gives the 8th, so a nowDate of the 9th returns true and one of the 8th returns false.
     */
    private fun shouldUpdateRecords(): Boolean {
        val settings = AppSettings.getInstance(applicationContext)
        val lastUpdated = settings?.getLastUpdatedListingDate()
        val refreshPeriodDays = FirebaseRemoteConfig.getInstance().getLong("listingUpdateIntervalDays").toInt()
        // Setting time overwrites whatever an earlier call left in the shared calendar, so each
        // check starts from the stored date.
        calendar.time = lastUpdated
        calendar.add(Calendar.DAY_OF_YEAR, refreshPeriodDays)
        return calendar.time.before(nowDate)
    }

    fun getChurchMarkers() {
        val shouldUpdate = shouldUpdateRecords()
        repository.getChurchListings(1, object : ChurchListingCallback {
            override fun onSuccessfulResponse(listingList: List<ChurchListing>, fromServer: Boolean) {
                // Only server data resets the refresh clock, so reads served from the local store
                // do not push the next refresh further away.
                if (fromServer) {
                    val settings = AppSettings.getInstance(applicationContext)
                    settings?.setLastUpdatedListingDate(nowDate)
                }
                if (listingList != null) {
                    convertToMarker(listingList, ItemFilter.ALL)
                }
            }

            // A failed request leaves markerList holding its previous value.
            override fun onFailureResponse(call: Call<List<ChurchListing>>, throwable: Throwable) {
            }
        }, shouldUpdate)
    }

    /**
     * Builds a fresh list from listings whose status is exactly "publish" and whose filters match;
     * listings failing either test are dropped, and an empty input publishes an empty list.
     */
    private fun convertToMarker(list: List<ChurchListing>, filter: ItemFilter) {
        val markerList = mutableListOf<ChurchItem>()
        for (churchListing in list) {
            if ("publish" == churchListing.status && isSameId(churchListing, filter)) {
                val latitude = churchListing.latitude
                val longitude = churchListing.longitude
                // Skip listings whose coordinates hold the 1.0 placeholder
                if (latitude != 1.0 && longitude != 1.0) {
                    val latLng = LatLng(latitude, longitude)
                    // The rendered title holds HTML, so it is converted to plain text for the
                    // marker name; a missing address becomes an empty string.
                    val name = Html.fromHtml(churchListing.title?.rendered).toString()
                    val address = churchListing.itemData?.address ?: ""
                    val iconType = MapUtils.getIconType(churchListing)
                    markerList.add(ChurchItem(latLng, name, address, churchListing, iconType))
                }
            }
        }
        // LiveData's value setter must run on the main thread; viewModelScope launches on the main
        // dispatcher, which covers the getAllRecordsWithFilter path.
        _markerList.value = markerList
    }

    /**
     * ALL matches every listing; any other filter needs its value to equal one of the listing's
     * filter strings exactly, so a listing with an empty filter list only passes under ALL.
     */
    private fun isSameId(churchListing: ChurchListing, filter: ItemFilter): Boolean {
        if (ItemFilter.ALL == filter) {
            return true
        }
        for (s in churchListing.filters) {
            if (filter.value == s) {
                return true
            }
        }
        return false
    }
}
