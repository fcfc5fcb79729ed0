/*
 * Receives church listing results: either the records plus whether the cache was refreshed, or the
 * failed call and its error.
 */
package com.melsario.android.repos.callbacks

import com.melsario.android.models.churchlisting.ChurchListing
import retrofit2.Call

interface ChurchListingCallback {
    fun onSuccessfulResponse(records: List<ChurchListing>, updatedCache: Boolean)

    fun onFailureResponse(call: Call<List<ChurchListing>>, error: Throwable)
}
