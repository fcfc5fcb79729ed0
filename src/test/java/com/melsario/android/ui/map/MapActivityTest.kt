/*
 * Checks MapActivity's first and later starts: listing pages fetched from the StandInServer, saved
 * to Room through AppDatabase, the last-update date kept in AppSettings, and one marker per
 * published listing with usable coordinates. Markers are read as visible children of the map
 * fragment's view tagged with a Marker and named by the text between « and » in their content
 * description, so tests compare sets of names. showsMarkers waits for the expected set but asserts
 * either way, so a timeout reports the set actually drawn. The standin.maxPerPage property limits
 * one test's page size and is cleared in tearDown before the process ends.
 */
package com.melsario.android.ui.map

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.Marker
import com.melsario.android.R
import com.melsario.android.room.AppDatabase
import com.melsario.android.ui.churchdetails.ChurchDetailsActivity
import com.melsario.android.utils.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.Host
import standin.StandInServer
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    /**
     * The listing page URL without its number; page + n is the request for page n.
     */
    private val page = "churchdirectory.example/wp-json/wp/v2/ait-item?per_page=100&page="
    // The published listings with real coordinates, by the name in «» of their titles.
    private val shown = setOf("Благодать", "Слово Жизни", "Надежда", "Свет Евангелия", "Новый путь", "Логос",
            "Вера", "Миротворец", "Вестник")

    @Before
    fun setUp() {
        server = Host.prepare()
        // Drops anything recorded while preparing, so each test sees only its own requests.
        server.clearRequests()
    }

    @After
    fun tearDown() {
        System.clearProperty("standin.maxPerPage")
        Host.endProcess()
    }

    /**
     * Only children tagged with a Marker that are shown on screen, so hidden markers are left out.
     */
    private fun markers(a: Activity) = ((a as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.map)!!
            .requireView() as ViewGroup).children.filter { it.tag is Marker && it.isShown }

    private fun names(a: Activity) =
            markers(a).map { it.contentDescription.toString().substringAfter('«').substringBefore('»') }.toSet()

    private fun marker(a: Activity, name: String) = markers(a).first { it.contentDescription.contains("«$name»") }

    private fun showsMarkers(a: Activity, expected: Set<String>) {
        // runCatching swallows a timeout so the assert below reports the names actually shown.
        runCatching { Host.idleUntil { names(a) == expected } }
        assertEquals(expected, names(a))
    }

    /**
     * A launched map that already shows every published listing in shown.
     */
    private fun startedMap() = Host.launch().also { showsMarkers(it, shown) }

    @Test
    fun firstStartFetchesEveryPageStoresThemAndShowsOneMarkerPerPublishedPlacedListing() {
        // Five per page splits the 12 stored listings into pages 1, 2 and 3.
        System.setProperty("standin.maxPerPage", "5")
        val before = System.currentTimeMillis()
        val map = Host.launch()
        val lists = mutableListOf<Int>()
        // Each post of markerList adds its size here, so a single entry means the map was filled
        // once.
        ViewModelProvider(map as AppCompatActivity)[MapViewModel::class.java].markerList.observeForever { lists += it.size }
        // Drafts (2102, 2101) and the 1.0 placeholder (2103) get no marker; the map is filled once, after page 3.
        showsMarkers(map, shown)
        assertEquals(listOf(9), lists)
        // Sorted, so the pages may be requested in any order.
        assertEquals((1..3).map { page + it }, server.requests().sorted())
        // All 12 listings are stored, drafts and the placeholder included, though only 9 get
        // markers.
        assertEquals(12, AppDatabase.getDatabase(app).listingDao().getAll().size)
        // The stored update time is no earlier than the moment the test began.
        assertTrue(AppSettings.getInstance(app)!!.getLastUpdatedListingDate().time >= before)
        assertEquals(View.GONE, map.findViewById<View>(R.id.map_overlay)!!.visibility)
        // Kyiv's listing is radio station (91) and church (416): the church icon comes first.
        for ((name, pin) in mapOf("Слово Жизни" to R.drawable.map_pin_churches, "Надежда" to R.drawable.map_pin_tv)) {
            // The marker view is an ImageView; its bitmap is compared with sameAs against the
            // decoded pin resource.
            val icon = ((marker(map, name) as ImageView).drawable as BitmapDrawable).bitmap
            assertTrue(name, icon.sameAs(BitmapFactory.decodeResource(app.resources, pin)))
        }

        // A later start within the interval reads Room only.
        server.clearRequests()
        startedMap()
        assertEquals(emptyList<String>(), server.requests())
    }

    @Test
    fun refreshesOnlyWhenTheLastUpdateIsOlderThanListingUpdateIntervalDays() {
        // Milliseconds in a day; 6 days back must not refresh and 8 days back must, so the
        // interval lies between the two.
        val day = 86_400_000L
        val settings = AppSettings.getInstance(app)!!
        settings.setLastUpdatedListingDate(Date(System.currentTimeMillis() - 6 * day))
        val fresh = Host.launch()
        Host.idleUntil { fresh.findViewById<View>(R.id.map_overlay)!!.visibility == View.GONE }
        // The recent date stops the fetch, and no marker appears.
        assertEquals(emptyList<String>(), server.requests())
        assertEquals(emptySet<String>(), names(fresh))

        settings.setLastUpdatedListingDate(Date(System.currentTimeMillis() - 8 * day))
        startedMap()
        // Without the maxPerPage limit a single page is requested.
        assertEquals(listOf(page + 1), server.requests())
    }

    @Test
    fun miniMenuFiltersTheMarkersByCategory() {
        val map = startedMap()
        val fab = map.findViewById<View>(R.id.fab_add)!!
        val menu = map.findViewById<ViewGroup>(R.id.fab_mini_menu_view)!!.children.map { it as MiniMenuItemView }.toList()
        // The mini menu stays hidden until the fab is tapped, then shows one item for each
        // ItemFilter value.
        assertFalse(menu.any { it.isShown })
        fab.performClick()
        assertTrue(menu.all { it.isShown })
        assertEquals(ItemFilter.values().toSet(), menu.map { it.getFilter() }.toSet())

        // 2102 (draft) and 2103 (placeholder coordinates) are churches too, but stay off the map.
        menu.first { it.getFilter() == ItemFilter.CHURCH }.performClick()
        showsMarkers(map, setOf("Благодать", "Слово Жизни"))
        // Lets a second of main-looper time pass, after which the menu has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(menu.any { it.isShown })
        assertEquals(View.GONE, map.findViewById<View>(R.id.map_overlay)!!.visibility)

        fab.performClick()
        menu.first { it.getFilter() == ItemFilter.RUSSIAN_SCHOOL }.performClick()
        // Each filter replaces the previous one rather than narrowing it, and ALL brings back the
        // full set.
        showsMarkers(map, setOf("Логос"))
        fab.performClick()
        menu.first { it.getFilter() == ItemFilter.ALL }.performClick()
        showsMarkers(map, shown)
    }

    @Test
    fun markerTapShowsTitleAndAddressAndTheWindowOpensTheDetails() {
        val map = startedMap()
        marker(map, "Благодать").performClick()
        // The info window is a sibling of the marker in the same parent, found by its content
        // description.
        val window = (marker(map, "Благодать").parent as ViewGroup).children.single { it.contentDescription == "info window" }
        assertEquals("Церковь «Благодать»", window.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("5400 Auburn Blvd, Sacramento, CA 95841, USA", window.findViewById<TextView>(R.id.tv_content)!!.text.toString())

        window.performClick()
        // The window starts ChurchDetailsActivity with the listing id, 2112 for Sacramento.
        val started = shadowOf(map).nextStartedActivity
        assertEquals(ChurchDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(2112, started.getIntExtra("CHURCH_LISTING_ID", 0))
    }

    @Test
    fun leavingBeforeTheMapIsReadyClosesTheScreen() {
        // The map comes in a posted onMapReady; the screen can close before the main looper runs it.
        val controller = Robolectric.buildActivity(MapActivity::class.java).create().start().resume()
        controller.pause().stop().destroy()
        // The test passes only if the activity reaches destroyed with no exception along the way.
        assertTrue(controller.get().isDestroyed)
    }
}
