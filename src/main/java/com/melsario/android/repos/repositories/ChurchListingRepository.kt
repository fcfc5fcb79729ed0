package com.melsario.android.repos.repositories

import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.repos.callbacks.ChurchListingCallback
import com.melsario.android.repos.services.ChurchListingService
import com.melsario.android.room.ListingDao
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChurchListingRepository(private val listingDao: ListingDao) {
    private var totalRecords = 0 // store the total records available
    private var totalPages = 1 // store the total number of pages - for pagination purposes
    var receivedResponses = 0 // store the number of endpoint responses received - used with pagination to load all pages

    init {
        // Runs a query and discards the result.
        listingDao.getAll()
    }

    suspend fun getRecordWithId(ids: IntArray): ChurchListing? {
        // Returns only the first match, or null when no id matches.
        return listingDao.loadAllByIds(ids).firstOrNull()
    }

    suspend fun getAllRecordsWithFilter(filter: String): List<ChurchListing> {
        return listingDao.findAllRecordsWithFilter(filter)
    }

    suspend fun getAllMarkers(): List<ChurchListing> {
        return listingDao.getAll()
    }

    // Setup and transform the request and relay the appropriate response to the callback
    fun getChurchListings(page: Int, listingsCallback: ChurchListingCallback, shouldUpdateRecords: Boolean) {
        if (shouldUpdateRecords) {
            // Each request asks for 100 listings, so a directory of 250 records spans 3 pages and
            // triggers 3 requests.
            ChurchListingService(100, page).createCall().enqueue(object : Callback<List<ChurchListing>> {
                override fun onFailure(call: Call<List<ChurchListing>>, t: Throwable) {
                    listingsCallback.onFailureResponse(call, t)
                }

                override fun onResponse(call: Call<List<ChurchListing>>, response: Response<List<ChurchListing>>) {
                    // Counted for every response, including non-200 ones, so the total compared
                    // below includes failed pages.
                    ++receivedResponses
                    if (response.code() == 200) {
                        // An empty body ends handling here without notifying the callback.
                        val listings = response.body() ?: return
                        listingDao.insertAllRecords(listings)
                        if (page == 1) {
                            // WordPress reports the record and page counts in these headers; only
                            // the first page's response is used to read them.
                            totalRecords = response.headers().get("X-WP-Total")?.toInt() ?: 1
                            totalPages = response.headers().get("X-WP-TotalPages")?.toInt() ?: 1
                            // make a request for all other pages of church listings
                            for (i in 2..totalPages) {
                                getChurchListings(i, listingsCallback, shouldUpdateRecords)
                            }
                            // a single page means everything has already been received
                            if (totalPages <= 1) {
                                listingsCallback.onSuccessfulResponse(listingDao.getAll(), true)
                            }
                        } else {
                            // only return the finalized listings to the callback once all are received
                            if (receivedResponses == totalPages) {
                                listingsCallback.onSuccessfulResponse(listingDao.getAll(), true)
                            }
                        }
                    } else {
                        listingsCallback.onFailureResponse(call, Throwable("Error making request"))
                    }
                }
            })
        } else {
            // Serves the cached rows without touching the network; false tells the callback the
            // cache was not refreshed.
            listingsCallback.onSuccessfulResponse(listingDao.getAll(), false)
        }
    }
}
