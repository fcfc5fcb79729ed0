/*
 * Tests ChurchListingRepository against the server returned by Host.prepare. A request for a page
 * past the last must reach onFailureResponse, send exactly one request and leave the listing table
 * empty. setUp clears the server's request log, so only this test's requests are compared.
 */
package com.melsario.android.repos

import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.repos.callbacks.ChurchListingCallback
import com.melsario.android.repos.repositories.ChurchListingRepository
import com.melsario.android.room.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import standin.Host
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ChurchListingRepositoryTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = Host.prepare()
        server.clearRequests()
    }

    @After
    fun tearDown() = Host.endProcess()

    @Test
    fun aPagePastTheLastIsReportedAsAFailureAndStoresNothing() {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).listingDao()
        // Set only by onFailureResponse; Host.idleUntil waits until it is no longer null.
        var failure: Throwable? = null
        // The stand-in holds one page of listings, so page 2 gets WordPress's 400.
        ChurchListingRepository(dao).getChurchListings(2, object : ChurchListingCallback {
            // Any success for page 2 fails the test at once.
            override fun onSuccessfulResponse(records: List<ChurchListing>, updatedCache: Boolean) = fail()

            override fun onFailureResponse(call: Call<List<ChurchListing>>, error: Throwable) {
                failure = error
            }
        }, true)
        Host.idleUntil { failure != null }
        assertEquals(listOf("churchdirectory.example/wp-json/wp/v2/ait-item?per_page=100&page=2"), server.requests())
        // The table is read after the failure to show that nothing from the failed page was
        // stored.
        assertEquals(0, dao.getAll().size)
    }
}
