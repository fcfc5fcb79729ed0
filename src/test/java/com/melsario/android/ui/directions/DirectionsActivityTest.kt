/*
 * Drives DirectionsActivity under Robolectric: open launches the map screen through Host, waits
 * until its overlay hides, then builds DirectionsActivity with the CHURCH_LISTING_ID intent for
 * listing 2112 and waits for its GoogleMap and the views drawn on it. Children of the map view
 * tagged with a Polyline are the route's step lines, and each line's own tag is its
 * DirectionsStep, from which at reads the step's start or end. The tests check the route request
 * sent to the StandInServer, the lines, the step list and where the camera points. open clears the
 * recorded requests last, so each test sees only the route requests it caused.
 */
package com.melsario.android.ui.directions

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.maps.model.DirectionsStep
import com.melsario.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Host
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DirectionsActivityTest {
    private lateinit var server: StandInServer
    private lateinit var activity: DirectionsActivity
    private lateinit var map: GoogleMap
    private val church = LatLng(38.6171, -121.4269) // listing 2112

    @Before
    fun setUp() {
        server = Host.prepare()
    }

    @After
    fun tearDown() = Host.endProcess()

    /** The map screen stores the listings; then the intent ChurchDetailsActivity's directions button builds. */
    private fun open() {
        val start = Host.launch()
        // Per the note above, the map screen stores the listings; the GONE overlay is the point
        // after which listing 2112 can be looked up.
        Host.idleUntil { start.findViewById<View>(R.id.map_overlay)!!.visibility == View.GONE }
        val intent = Intent(start, DirectionsActivity::class.java).putExtra("CHURCH_LISTING_ID", 2112)
        activity = Robolectric.buildActivity(DirectionsActivity::class.java, intent).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.google_map) as SupportMapFragment).getMapAsync { map = it }
        Host.idleUntil { ::map.isInitialized && mapViews().isNotEmpty() }
        // Drops the requests made while starting both screens, so each test counts only its own.
        server.clearRequests()
    }

    /**
     * Direct children of the google_map view; the church marker and the step lines both appear
     * here.
     */
    private fun mapViews() = activity.findViewById<ViewGroup>(R.id.google_map)!!.let { v -> (0 until v.childCount).map { v.getChildAt(it) } }
    private fun lines() = mapViews().mapNotNull { it.tag as? Polyline }
    private fun steps() = activity.findViewById<RecyclerView>(R.id.directions_recycler_view)!!
    private fun search(query: String) = activity.findViewById<SearchView>(R.id.maps_search_view)!!.setQuery(query, true)
    /**
     * Takes the DirectionsStep stored on the line at position step and turns its start or end into
     * a LatLng, to compare with the camera target.
     */
    private fun at(step: Int, end: Boolean) = (lines()[step].tag as DirectionsStep).let { s ->
        (if (end) s.endLocation else s.startLocation).let { LatLng(it.lat, it.lng) } }

    @Test
    fun typedOriginDrawsAStepLineAndRowEachThatFollowTaps() {
        open()
        // Before any route the only described child is the church marker, and the camera points at
        // the church.
        assertEquals(listOf("Церковь «Благодать»"), mapViews().mapNotNull { it.contentDescription?.toString() })
        assertEquals(church, map.cameraPosition.target)

        search("Seattle, WA")
        assertNull(steps().adapter) // the request does not hold up the main thread
        // Four steps for Seattle give four rows and, checked below, four lines.
        Host.idleUntil { steps().adapter?.itemCount == 4 }
        // The typed origin is form-encoded, the comma as %2C and the space as +, and the
        // destination begins with the church's latitude.
        assertTrue(server.requests().single().contains("origin=Seattle%2C+WA&destination=38.6171"))
        assertEquals(4, lines().size)
        val row = steps().getChildAt(0)
        assertEquals("Head south toward 5400 Auburn Blvd", row.findViewById<TextView>(R.id.directions_title)!!.text.toString())
        assertEquals("2 hours 100 km", row.findViewById<TextView>(R.id.directions_duration)!!.text.toString())
        // Once the route is drawn the camera moves to the start of the first step.
        assertEquals(at(0, false), map.cameraPosition.target)

        // Tapping the last line widens it from 10 to 20 and scrolls the list so its row, index 3,
        // is fully visible.
        mapViews().last { it.tag is Polyline }.performClick()
        Host.idleUntil { true }
        assertEquals(listOf(10f, 10f, 10f, 20f), lines().map { it.width })
        assertEquals(3, (steps().layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition())
        // Tapping another line moves the highlight, so only the tapped line is 20 wide.
        mapViews().first { it.tag is Polyline }.performClick()
        assertEquals(listOf(20f, 10f, 10f, 10f), lines().map { it.width })

        // A row tap moves the camera to that step's end, not its start.
        steps().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(at(2, true), map.cameraPosition.target)
    }

    @Test
    fun locationOriginAfterThePermissionFillsTheSearchBox() {
        open()
        // The location button first asks for fine location, and no route request is sent before it
        // is granted.
        activity.findViewById<View>(R.id.map_location_fab)!!.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        assertTrue(server.requests().isEmpty())

        shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        // A last known GPS fix, so a location is available as soon as permission is granted.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.58; longitude = -121.49 }
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        Host.idleUntil { lines().isNotEmpty() }
        // The fix goes into the origin with eight decimals, 38.58 becoming 38.58000000, joined to
        // the longitude by an encoded comma.
        assertTrue(server.requests().single().contains("origin=38.58000000%2C-121.49000000"))
        // The search box is filled with an address text rather than the raw coordinates.
        assertEquals("Sacramento, CA, USA", activity.findViewById<SearchView>(R.id.maps_search_view)!!.query.toString())
        // A route from this fix has three steps, one row each.
        assertEquals(3, steps().adapter!!.itemCount)
    }

    @Test
    fun unknownAddressSaysSoAndLeavesTheScreenAsItWas() {
        open()
        search("Nowhere, XX")
        // A failed lookup ends in a toast, so wait for that rather than for lines.
        Host.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No route found", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests().single().contains("origin=Nowhere%2C+XX"))
        // Only the church marker remains, no adapter was set, and the camera has not moved.
        assertEquals(1, mapViews().size)
        assertTrue(lines().isEmpty())
        assertNull(steps().adapter)
        assertEquals(church, map.cameraPosition.target)
    }

    @Test
    fun openInGoogleMapsSendsTheNavigationIntentToTheChurch() {
        open()
        val item = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_open_google_map)
        assertTrue(item.isVisible)
        activity.onOptionsItemSelected(item)
        // With nothing on the device that handles google.navigation, the item starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity) // no Google Maps on the device

        // Registers a Maps activity with a VIEW filter for the google.navigation scheme, so the
        // same item now resolves and starts it.
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(maps)
        shadowOf(activity.packageManager).addIntentFilterForActivity(maps,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("google.navigation") })
        activity.onOptionsItemSelected(item)
        val sent = shadowOf(activity).nextStartedActivity
        // The navigation URI holds the church's coordinates, the same pair as church.
        assertEquals(Uri.parse("google.navigation:q=38.6171,-121.4269"), sent.data)
        assertEquals("com.google.android.apps.maps", sent.`package`)
    }
}
