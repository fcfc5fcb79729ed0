/*
 * Opens VideoActivity from the navigation drawer of the launched start screen and checks the
 * playlist rows, the playlistItems request and the player, then checks VideoViewModel on its own
 * with a playlist the server answers with 404. Expected row titles are read from playlists.json in
 * the stubs data folder and compared in order. The player is the first child of youtube_fragment,
 * a TextView whose text gives the playlist, the start index and whether it is playing.
 */
package com.melsario.android.ui.video

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import com.melsario.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.Host
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough to show all four rows
class VideoActivityTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = Host.prepare()
    }

    @After
    fun tearDown() = Host.endProcess()

    /**
     * Depth-first search for a TextView whose text equals text, returning the first match in child
     * order or null.
     */
    private fun find(view: View, text: String): View? = if (view is TextView && view.text == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test
    fun drawerVideoListsThePlaylistAndATapLoadsItFromThatRow() {
        val start = Host.launch()
        // Opened without animation, so the menu views are in place right away.
        start.findViewById<DrawerLayout>(R.id.drawer_layout)!!.openDrawer(GravityCompat.START, false)
        Host.idleUntil { true }
        (find(start.findViewById<NavigationView>(R.id.nav_view)!!, start.getString(R.string.nav_video))!!.parent as View).performClick()
        val activity = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        val player = activity.findViewById<ViewGroup>(R.id.youtube_fragment)!!.getChildAt(0) as TextView

        val items = JsonParser.parseReader(File("stubs/host/data/playlists.json").reader()).asJsonObject
            .getAsJsonObject("PLchurchDirectoryVideos").getAsJsonArray("items")
        // Waits until four rows exist and each row's thumbnail has a drawable.
        Host.idleUntil { list.childCount == 4 && (0 until 4).all { list.getChildAt(it).findViewById<ImageView>(R.id.videoThumbnail)!!.drawable != null } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar)!!.visibility)
        // The request carries the app's google_maps_api_key as its key.
        assertTrue(server.requests().contains("www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=100" +
            "&playlistId=PLchurchDirectoryVideos&key=" + activity.getString(R.string.google_maps_api_key)))
        assertEquals(items.map { it.asJsonObject["title"].asString }, (0 until 4).map { list.getChildAt(it).findViewById<TextView>(R.id.videoTitle)!!.text })
        assertEquals(List(4) { "Church Directory" }, (0 until 4).map { list.getChildAt(it).findViewById<TextView>(R.id.VideoSubtitle)!!.text })
        // Before any tap the player is cued at index 0 and paused.
        assertEquals("playlist PLchurchDirectoryVideos from 0 (paused)", player.text)

        // Tapping row 2 plays the same playlist starting at that index.
        list.getChildAt(2).performClick()
        Host.idleUntil { true }
        assertEquals("playlist PLchurchDirectoryVideos from 2 (playing)", player.text)
    }

    @Test
    fun anUnknownPlaylistEndsTheRequestWithNoList() {
        // Built directly, with no activity, so only the view model and its request are exercised.
        val viewModel = VideoViewModel()
        val posted = mutableListOf<Any?>()
        viewModel.videoList.observeForever { posted.add(it) }
        viewModel.getPlaylist("PLnoSuchPlaylist") // the server answers 404
        Host.idleUntil { posted.isNotEmpty() }
        assertTrue(server.requests().any { it.contains("playlistId=PLnoSuchPlaylist") })
        // A 404 posts exactly one null rather than an empty list.
        assertEquals(listOf(null), posted)
    }
}
