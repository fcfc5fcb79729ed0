package com.melsario.android.ui.map

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ui.AppBarConfiguration

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.melsario.android.R
import com.melsario.android.databinding.ActivityMapBinding
import com.melsario.android.ui.ActivityName
import com.melsario.android.ui.BaseActivity
import com.melsario.android.ui.churchdetails.ChurchDetailsActivity

class MapActivity : BaseActivity(), OnMapReadyCallback, OnMarkerClickListener {

    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var binding: ActivityMapBinding
    private var clickedClusterItem: ChurchItem? = null
    private var clusterManager: ClusterManager<ChurchItem>? = null
    private var isShowingMenu = false
    private lateinit var map: GoogleMap
    private lateinit var mapViewModel: MapViewModel
    private lateinit var renderer: ChurchClusterRenderer
    private val menuItemList: MutableList<MiniMenuItemView> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {

        // the theme has to be set before super.onCreate()
        setTheme(R.style.AppTheme_NoActionBar)

        super.onCreate(savedInstanceState)

        binding = ActivityMapBinding.inflate(layoutInflater)

        setContentView(binding.root)

        mapViewModel = ViewModelProvider(this)[MapViewModel::class.java]

        // establish the Toolbar for the MapActivity instance
        toolbar = binding.appbar.toolbar

        // establish the DrawerLayout for the MapActivity instance
        drawerLayout = binding.drawerLayout

        setSupportActionBar(toolbar)
        actionBarDrawerToggle = getToggle()
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        // syncState() is called after the toggle is attached, so the indicator matches the
        // drawer's current open or closed state.
        actionBarDrawerToggle.isDrawerIndicatorEnabled = true
        actionBarDrawerToggle.syncState()

        // respond to user navigation view click events
        binding.navView.setNavigationItemSelectedListener(this)

        // establish navigation defaults for the MapActivity instance
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_world_map,
                R.id.nav_church_list
            ), drawerLayout, fallbackOnNavigateUpListener = { false }
        )

        // set up Map Fragment
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // observe the mapViewModel.markerList for changes and update the map accordingly
        mapViewModel.markerList.observe(this){ items ->
            clusterManager?.clearItems()
            binding.mapOverlay.visibility = View.GONE
            binding.loadingText.visibility = View.GONE

            // After adding the items, cluster() has to be called, or the new items are not drawn
            // until the next camera idle event.
            clusterManager?.addItems(items)
            clusterManager?.cluster()
        }

        binding.fabAdd.setOnClickListener { view ->
            ViewAnimation.rotateFab(view, !isShowingMenu)
            for (menuItem in menuItemList) {
                // isShowingMenu is read before it is flipped below, so true here means the menu is
                // open and is now being closed.
                if (isShowingMenu) {
                    binding.mapOverlay.visibility = View.GONE
                    ViewAnimation.showOut(menuItem)
                } else {
                    // The overlay covers the map while the menu is open; its click listener
                    // swallows taps so they don't reach the map.
                    binding.mapOverlay.visibility = View.VISIBLE
                    ViewAnimation.showIn(menuItem)
                }
            }
            // The flag is flipped once, after the loop, so every item sees the same state.
            isShowingMenu = !isShowingMenu
        }

        binding.mapOverlay.setOnClickListener{ /* consume clicks on the overlay so they don't reach the map */  }

        val fabMiniMenuView = binding.fabMiniMenuView
        addMenuItemView(
            fabMiniMenuView,
            R.string.newspapers,
            R.drawable.fab_newspaper,
            ItemFilter.NEWSPAPER
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.churches,
            R.drawable.fab_churches,
            ItemFilter.CHURCH
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.radio_stations,
            R.drawable.fab_radio,
            ItemFilter.RADIO_STATION
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.mission_offices,
            R.drawable.fab_missionary_offices,
            ItemFilter.BIBLE_MISSION
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.rehab,
            R.drawable.fab_rehab_center,
            ItemFilter.REHABILITATION_CENTER
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.tv_stations,
            R.drawable.fab_tv,
            ItemFilter.TV_STATION
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.magazines,
            R.drawable.fab_magazines,
            ItemFilter.MAGAZINE
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.academy,
            R.drawable.fab_academy,
            ItemFilter.CHRISTIAN_ACADEMY
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.bible_school,
            R.drawable.fab_bible_school,
            ItemFilter.BIBLE_SCHOOL
        )
        addMenuItemView(
            fabMiniMenuView,
            R.string.russian_school,
            R.drawable.fab_russian_school,
            ItemFilter.RUSSIAN_SCHOOL
        )
        // ALL is added last, so it sits at the end of the mini menu.
        addMenuItemView(
            fabMiniMenuView,
            R.string.all,
            R.drawable.fab_all,
            ItemFilter.ALL
        )
    }

    override fun getActivityName(): ActivityName {
        return ActivityName.MAP
    }

    override fun getShareURL(): String {
        // The package name at run time forms the store listing link, so the link is always for the
        // installed build.
        return "http://play.google.com/store/apps/details?id=" + packageName
    }

    override fun onDestroy() {

        // remove the listeners and adapters from the cluster manager and the map
        clusterManager?.markerCollection?.setOnInfoWindowClickListener(null)
        clusterManager?.markerCollection?.setInfoWindowAdapter(null)

        clusterManager?.setOnClusterItemClickListener(null)
        // The map is set only in onMapReady, which may not have come yet.
        if (::map.isInitialized) {
            map.setInfoWindowAdapter(null)

            map.setOnCameraIdleListener(null)
            map.setOnMarkerClickListener(null)
        }

        binding.mapOverlay.setOnClickListener(null)

        for (menuItem in menuItemList) {
            // A no-op listener replaces each menu click handler, so the handlers no longer point
            // back at this activity.
            menuItem.setOnClickListener { /* doNothing */ }
        }

        clickedClusterItem = null

        binding.fabAdd.setOnClickListener(null)

        // The toggle was added in onCreate and is removed here, so the drawer stops calling into a
        // destroyed activity.
        drawerLayout.removeDrawerListener(actionBarDrawerToggle)
        binding.navView.setNavigationItemSelectedListener(null)

        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {

        map = googleMap

        // The application context is passed so the cluster manager and renderer don't hold this
        // activity.
        clusterManager = ClusterManager(applicationContext, map)

        // tell the map where to listen to camera idle events
        map.setOnCameraIdleListener(clusterManager)
        // tell the map to call the cluster manager when a marker is clicked
        map.setOnMarkerClickListener(clusterManager)

        // store the clicked ClusterItem for displaying in our custom info window
        clusterManager?.setOnClusterItemClickListener { churchItem ->
            clickedClusterItem = churchItem
            // display info window as normal
            false
        }

        renderer = ChurchClusterRenderer(applicationContext, map, clusterManager)
        clusterManager?.renderer = renderer

        // get the ClusterManager's marker collection and set an OnClickListener
        // for when a ClusterItem's infoWindow is clicked we open an Activity
        // that displays the church details
        clusterManager?.markerCollection?.setOnInfoWindowClickListener {
            // A window can only be clicked after a cluster item was clicked; the let still skips
            // the launch if nothing has been stored.
            clickedClusterItem?.let {clickedItem ->
                val intent = Intent(applicationContext, ChurchDetailsActivity::class.java)
                // ChurchDetailsActivity reads this extra key, so the name must match on both
                // sides.
                intent.putExtra("CHURCH_LISTING_ID", clickedItem.churchListing.id)
                startActivity(intent)
            }
        }

        // hide map toolbar
        map.uiSettings.isMapToolbarEnabled = false

        clusterManager?.markerCollection?.setInfoWindowAdapter(object : InfoWindowAdapter {

            override fun getInfoContents(marker: Marker): View? {
                // Inflating with a null parent is fine here because the map renders the view into
                // the window itself rather than attaching it to a hierarchy.
                val view = layoutInflater.inflate(R.layout.map_pin_info_window, null) ?: return null
                val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                if (tvTitle != null) {
                    // The text comes from the stored item, not from the marker passed in, so it
                    // shows whatever item was clicked last.
                    tvTitle.text = clickedClusterItem?.title
                }
                val tvSnippet = view.findViewById<TextView>(R.id.tv_content)
                if (tvSnippet != null) {
                    tvSnippet.text = clickedClusterItem?.snippet
                }
                return view
            }

            override fun getInfoWindow(marker: Marker): View? {
                // returning null causes MapsV2 to build and use the default InfoWindow Chrome
                return null
            }
        })

        // need this line to show the info window contents
        map.setInfoWindowAdapter(clusterManager?.markerManager)

        // load the church marker data to show our markers on the map
        mapViewModel.getChurchMarkers()
    }

    /**
     * Returning false keeps the default marker behaviour of centring the camera and opening the
     * info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }

    /**
     * Each item is registered in menuItemList before it is added to the layout, and the FAB toggle
     * goes through this list to animate it.
     */
    private fun addMenuItemView(layout: LinearLayout, titleResId: Int, iconResId: Int, filter: ItemFilter) {
        val miniMenuItemView = MiniMenuItemView(layout.context, null, titleResId, iconResId, filter)
        miniMenuItemView.setOnClickListener {
            // Hide the expanded menu
            for (menuItem in menuItemList) {
                // Every item is animated out here regardless of state, and the observer in
                // onCreate also hides the overlay when the filtered list arrives.
                ViewAnimation.showOut(menuItem)
                binding.fabAdd.let {fab ->
                    ViewAnimation.rotateFab(fab, !isShowingMenu)
                    isShowingMenu = !isShowingMenu
                }
            }

            // The filtered list comes back through markerList, whose observer clears and
            // repopulates the cluster manager, so one filter's markers never stay under another's.
            mapViewModel.getAllRecordsWithFilter(miniMenuItemView.getFilter())
        }
        // The view is put into its starting state before it is shown, so the first tap on the FAB
        // can animate it in.
        ViewAnimation.init(miniMenuItemView)
        menuItemList.add(miniMenuItemView)
        layout.addView(miniMenuItemView)  // Add the custom view to the LinearLayout container
    }
}
