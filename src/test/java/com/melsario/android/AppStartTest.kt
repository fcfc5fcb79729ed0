/*
 * A Robolectric test that starts the app as the launcher would and checks the first screen. It
 * checks the application and activity types, that AppHelper has an instance, a remote-config
 * value, that the toolbar and add button are visible, and that the drawer starts closed and then
 * opens. Host.prepare runs before each test and Host.endProcess after it.
 */
package com.melsario.android

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melsario.android.ui.map.MapActivity
import com.melsario.android.utils.AppApplication
import com.melsario.android.utils.AppHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Host

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() {
        Host.prepare()
    }

    @After
    fun tearDown() = Host.endProcess()

    @Test
    fun startsFromTheLauncherIntoTheMapWithToolbarDrawerAndFab() {
        val activity = Host.launch() as AppCompatActivity

        assertTrue(RuntimeEnvironment.getApplication() is AppApplication)
        assertTrue(activity is MapActivity)
        assertNotNull(AppHelper.instance)
        // Read through the shared FirebaseRemoteConfig instance, so this checks whatever value is
        // in place once the app has started.
        assertEquals(7L, FirebaseRemoteConfig.getInstance().getLong("listingUpdateIntervalDays"))

        val toolbar = activity.findViewById<View>(R.id.toolbar)
        assertTrue(toolbar.isShown)
        assertNotNull(activity.supportActionBar)
        assertTrue(activity.findViewById<View>(R.id.fab_add).isShown)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Passing false opens the drawer without animation, so isDrawerOpen is true at once
        // without idling the looper.
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }
}
