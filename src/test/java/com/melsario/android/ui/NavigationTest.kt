/*
 * Robolectric tests that drive the toolbar menu, the navigation drawer and the about screen, and
 * check what each choice starts. Each test launches the map screen with Host.launch and picks an
 * item. It then reads the intent that Robolectric recorded, using started, and builds the next
 * activity from that intent with open when that screen matters. menu idles the main looper after
 * fetching the toolbar menu, so posted work has run before item visibility is read.
 */
package com.melsario.android.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import com.melsario.android.R
import com.melsario.android.ui.about.AboutActivity
import com.melsario.android.ui.churchdetails.ChurchDetailsActivity
import com.melsario.android.ui.directions.DirectionsActivity
import com.melsario.android.ui.map.MapActivity
import com.melsario.android.ui.video.VideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Host

/** The about screen, the navigation drawer and the toolbar menu. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @Before
    fun setUp() {
        Host.prepare()
    }

    @After
    fun tearDown() = Host.endProcess()

    /**
     * nextStartedActivity removes the oldest recorded start from the shadow's queue, so each call
     * uses up one intent.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Loads the class named in the intent's component and takes it through create, start and
     * resume with that same intent, so the intent's data and extras reach the activity.
     */
    private fun open(intent: Intent): AppCompatActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun menu(activity: Activity) = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aboutOpensFromTheMenuShowsTheVersionAndOpensEachPage() {
        val map = Host.launch()
        // Calls the activity's item handler directly instead of clicking, so only the handler's
        // response is tested.
        map.onOptionsItemSelected(menu(map).findItem(R.id.action_about))
        val about = open(started(map))
        assertTrue(about is AboutActivity)

        assertEquals("1.1", about.findViewById<android.widget.TextView>(R.id.version)!!.text)
        // DISPLAY_HOME_AS_UP is one bit flag, so displayOptions is masked with it instead of
        // compared as a whole.
        assertTrue(about.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // Each row is paired with the string resource that holds its link; clicking the row must
        // start an ACTION_VIEW intent whose data is exactly that string.
        for ((row, url) in listOf(R.id.policy_view to R.string.privacy_policy_url,
                R.id.developer_view to R.string.andrei_linkedin_url, R.id.designer_view to R.string.gina_linedin_url)) {
            about.findViewById<View>(row)!!.performClick()
            val page = started(about)
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals(about.getString(url), page.dataString)
        }
        // Navigating up must finish the about screen.
        about.onSupportNavigateUp()
        assertTrue(about.isFinishing)
    }

    @Test
    fun drawerItemsOpenTheMapAndTheVideos() {
        val map = Host.launch()
        val drawerMenu = map.findViewById<NavigationView>(R.id.nav_view)!!.menu
        // performIdentifierAction with flag 0 runs the item as if it were chosen from the drawer.
        drawerMenu.performIdentifierAction(R.id.nav_video, 0)
        val video = open(started(map))
        assertTrue(video is VideoActivity)

        video.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.nav_map, 0)
        // Only the target class name is compared; this intent is not built into an activity.
        assertEquals(MapActivity::class.java.name, started(video).component!!.className)
    }

    @Test
    fun menuShowsEachScreensOwnItemAndSharesTheScreensUrl() {
        val map = Host.launch()
        // Pairs each screen with the one item of the three that only it should show, or with null
        // when it shows none of them.
        val screens = listOf(
                map to R.id.action_request_addition,
                open(Intent(map, ChurchDetailsActivity::class.java)) to R.id.action_request_correction,
                open(Intent(map, DirectionsActivity::class.java)) to R.id.action_open_google_map,
                open(Intent(map, VideoActivity::class.java)) to null,
                open(Intent(map, AboutActivity::class.java)) to null)
        val ownItems = listOf(R.id.action_request_addition, R.id.action_request_correction, R.id.action_open_google_map)
        for ((screen, own) in screens) {
            val menu = menu(screen)
            // The screen's class name is the assertion message, so a failure names the screen; for
            // example, on the directions screen only action_open_google_map may be visible.
            for (id in ownItems) assertEquals(screen.javaClass.simpleName, id == own, menu.findItem(id).isVisible)
            // Share and about must be visible on every screen.
            assertTrue(menu.findItem(R.id.action_share).isVisible && menu.findItem(R.id.action_about).isVisible)
        }

        map.onOptionsItemSelected(menu(map).findItem(R.id.action_privacy_policy))
        assertEquals(map.getString(R.string.privacy_policy_url), started(map).dataString)

        // A share needs an app that takes plain text, as on a device.
        val sharer = ComponentName("com.example.sharer", "com.example.sharer.Share")
        shadowOf(map.packageManager).addActivityIfNotPresent(sharer)
        // The filter also needs CATEGORY_DEFAULT, because Android adds that category to implicit
        // intents started as activities.
        shadowOf(map.packageManager).addIntentFilterForActivity(sharer,
                IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        map.onOptionsItemSelected(menu(map).findItem(R.id.action_share))
        // Sharing starts a chooser, and the real send intent travels inside it as EXTRA_INTENT.
        val chooser = started(map)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must be the store link built from the app's package name.
        assertEquals("http://play.google.com/store/apps/details?id=com.melsario.android", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(map.getString(R.string.check_out), share.getStringExtra(Intent.EXTRA_SUBJECT))

        // Going back from the map screen must finish it.
        map.onBackPressed()
        assertTrue(map.isFinishing)
    }
}
