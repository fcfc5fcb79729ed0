/*
 * Creates the church listing Call for one page of perPage items, against the church directory base
 * URL, through BaseService.
 */
package com.melsario.android.repos.services

import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.repos.api.ChurchListingRequestApi
import retrofit2.Call

class ChurchListingService(private val perPage: Int, private val page: Int) : BaseService() {

    /**
     * Prepares the request service.
     */
    fun createCall(): Call<List<ChurchListing>> {
        val service = createService(ChurchListingRequestApi::class.java, "https://churchdirectory.example")
        // The call is returned unexecuted, and the caller enqueues it.
        return service.getChurchListings(perPage, page)
    }
}
