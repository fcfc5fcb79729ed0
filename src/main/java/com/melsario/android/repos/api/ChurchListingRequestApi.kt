/*
 * Declares the Retrofit GET request for WordPress REST listing items, paged by the per_page and
 * page query parameters.
 */
package com.melsario.android.repos.api

import com.melsario.android.models.churchlisting.ChurchListing
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ChurchListingRequestApi {
    @GET("/wp-json/wp/v2/ait-item")
    fun getChurchListings(
            @Query("per_page") perPage: Int,
            @Query("page") page: Int): Call<List<ChurchListing>>
}
