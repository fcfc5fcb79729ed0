package com.melsario.android.ui.directions

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.maps.model.DirectionsRoute
import com.google.maps.model.DirectionsStep
import com.melsario.android.R
import com.melsario.android.databinding.ActivityDirectionsBinding
import com.melsario.android.ui.ActivityName
import com.melsario.android.ui.BaseActivity

class DirectionsActivity: BaseActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivityDirectionsBinding
    private lateinit var viewModel: DirectionsViewModel
    private var listingId: Int = 0
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var googleMap: GoogleMap
    private lateinit var churchMarker: MarkerOptions
    private var stepList: MutableList<DirectionsStep> = mutableListOf()
    private var lastPolyLine: Polyline? = null
    private var originAddress: String? = null
    private var destinationCoords: LatLng? = null
    /**
     * Any value works as long as onRequestPermissionsResult compares against the same one.
     */
    private val LOCATION_REQUEST_CODE = 317

    override fun getActivityName(): ActivityName {
        return ActivityName.DIRECTIONS
    }

    override fun getShareURL(): String {
        return "http://play.google.com/store/apps/details?id=$packageName"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // View is created using data binding
        binding = ActivityDirectionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Custom Toolbar
        toolbar = findViewById<Toolbar>(R.id.toolbar)

        // Instead of using setActionBar, we support the newer ToolBar from appcompat library
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Initialize ViewModel
        viewModel = ViewModelProvider(this).get(DirectionsViewModel::class.java)

        // Get the listing id from the intent that launched this activity
        listingId = intent.getIntExtra("CHURCH_LISTING_ID", 0)

        // Initialize the FusedLocationProviderClient
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Initialize the map
        val mapFragment = supportFragmentManager.findFragmentById(R.id.google_map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // Use the user's location as the route origin
        binding.mapLocationFab.setOnClickListener {
            requestLocation()
        }

        // Initialize the recycler view for direction steps
        binding.directionsRecyclerView.run {
            removeAllViews()
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
        }

        // Observe the marker of the church listing
        viewModel.markerOptions.observe(this, {
            churchMarker = it
            destinationCoords = it.position
            googleMap.addMarker(it)
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(it.position))
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(12.0f)) // Animates a zoom towards the marker
        })

        // setRoutes reads churchMarker, so a route result must arrive after the marker, or the
        // lateinit read fails. null means the request failed.
        viewModel.routeArray.observe(this, {
            it?.let { setRoutes(it) } ?: Toast.makeText(this, R.string.no_directions, Toast.LENGTH_SHORT).show()
        })

        binding.mapsSearchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                binding.activateText.visibility = View.GONE
                originAddress = query
                viewModel.getDirections(binding.mapsSearchView.context, query, null)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }

        })

        // With permission already granted the route from the current location is requested at
        // once; without it nothing happens until the button asks.
        if (isLocationEnabled()) {
            getLastKnownLocation()
        }
    }

    /**
     * Clearing the listeners drops the references they hold to this activity before it is
     * destroyed.
     */
    override fun onDestroy() {
        binding.mapLocationFab.setOnClickListener(null)
        binding.mapsSearchView.setOnQueryTextListener(null)
        super.onDestroy()
    }

    private fun requestLocation() {

        if (isLocationEnabled()) {
            getLastKnownLocation()
        } else {
            // Requesting permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_REQUEST_CODE
            )
        }
    }

    override fun onMapReady(gMap: GoogleMap) {
        googleMap = gMap
        val uiSettings = googleMap.uiSettings
        uiSettings.isMapToolbarEnabled = false
        viewModel.getChurchListingWithId(listingId) // Initialize the flow that will get church listing with matching ID
        googleMap.setOnPolylineClickListener(object: GoogleMap.OnPolylineClickListener {
            override fun onPolylineClick(polyline: Polyline) {
                // The last line is narrowed first, so a line clicked twice stays widened.
                lastPolyLine?.width = 10.0f
                polyline.width = 20.0f
                lastPolyLine = polyline
                val step = polyline.tag as? DirectionsStep   // Tag is set when we add the polyline to the map
                // indexOf compares steps by equality and gives -1 for a missing or untagged step,
                // so the range check stops a scroll to an invalid row.
                val position = stepList.indexOf(step)
                if (position >= 0 && position < stepList.size) {
                    binding.directionsRecyclerView.scrollToPosition(position)
                }
            }

        })
    }

    /**
     * Helper method to check if the fine location permission is granted, returns true if granted
     */
    private fun isLocationEnabled(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Only the location request started by requestLocation is handled; a denial leaves the
        // activity without an origin until a search is made.
        if (requestCode == LOCATION_REQUEST_CODE) { // see above on how we set this
            // Get result of the location request
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation() {
        if (isLocationEnabled()) {
            // The location button is disabled once a fix is requested and is never enabled again
            // here, so it works only once per activity.
            binding.mapLocationFab.isEnabled = false
            binding.activateText.visibility = View.GONE
            fusedLocationClient.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location> {
                // lastLocation can be null (for example when no fix has been recorded), in which
                // case no camera move or route request is made.
                override fun onSuccess(location: Location?) {
                    // Got last known location, which may be null; the map may not be ready yet
                    if (location != null) {
                        if (::googleMap.isInitialized) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(12.0f)) // Animates a zoom towards the user's location
                        }
                        viewModel.getDirections(applicationContext, null, LatLng(location.latitude, location.longitude))
                    }
                }

            })
        }
    }


    private fun setRoutes(routeArray: Array<out DirectionsRoute>) {

        // Clear the map
        googleMap.clear()
        stepList.clear()

        // Add church marker
        googleMap.addMarker(churchMarker)

        // With no typed address the origin came from the device location, so the search box is
        // filled with the first leg's start address; a typed query is left as entered and the
        // camera jumps to the route start instead.
        if (originAddress == null) {
            binding.mapsSearchView.setQuery(routeArray.firstOrNull()?.legs?.firstOrNull()?.startAddress, false)
        } else {
            routeArray.firstOrNull()?.let { route ->
                route.legs?.let { legList ->
                    legList.firstOrNull()?.let { leg ->
                                        leg.startLocation?.let {
                                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(it.lat, it.lng)))
                                        }
                                    }
                }
            }
        }


        // Every step of every leg of every route becomes one clickable polyline, so stepList holds
        // steps in drawing order and an index here matches the adapter row for that step.
        routeArray.forEach {
            it.legs?.forEach { leg ->
                leg.steps?.forEach { step ->
                    val polyPath = step.polyline.decodePath()
                    val polyPathOptions = PolylineOptions()
                    polyPath.forEach {
                        polyPathOptions.add(LatLng(it.lat, it.lng))
                    }
                    polyPathOptions.color(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
                    polyPathOptions.clickable(true)
                    val returnedPolyline = googleMap.addPolyline(polyPathOptions)
                    // The polyline click handler reads this tag back to find the step's row, so a
                    // polyline without it cannot scroll the list.
                    returnedPolyline?.tag = step // Set a tag we will use to change the color/scroll to the step that corresponds with the route
                    returnedPolyline?.width = 10.0f
                    stepList.add(step)
                }
            }
        }
        googleMap.let {
            // A new adapter is built on each route result; it gets the same stepList object, so
            // clearing the list on a later call changes what this adapter shows.
            binding.directionsRecyclerView.adapter = DirectionsAdapter(it, stepList)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when(item.itemId) {
            R.id.action_open_google_map -> {
                // The menu item does nothing until the listing's marker has set destinationCoords.
                destinationCoords?.let {
                    openGoogleMap(it)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

}
