/*
 * Drives ChurchDetailsActivity under Robolectric by launching the map screen through Host, tapping
 * a marker and then its info window, and building the details activity from the intent the map
 * started. Every test shares the StandInServer returned by Host.prepare, whose recorded requests
 * show what the screen fetched, and the map activity returned by Host.launch. setUp calls prepare
 * before launch, and tearDown calls Host.endProcess. Small Activity extensions read text,
 * visibility, category chips and the intent a tap starts, so each test can compare the listing's
 * fields, hidden sections, call, mail, share and directions intents as plain lists of values.
 */
package com.melsario.android.ui.churchdetails

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melsario.android.R
import com.melsario.android.ui.directions.DirectionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.Host
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ChurchDetailsActivityTest {
    private lateinit var server: StandInServer
    /**
     * The map screen from Host.launch; open searches its R.id.map view group for markers and reads
     * the next activity it started.
     */
    private lateinit var map: Activity
    /**
     * A getter, so every use calls RuntimeEnvironment.getApplication() again rather than keeping
     * one value from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The returned server's requests() is what the tests later inspect to see which URLs the
        // screens asked for.
        server = Host.prepare()
        // A mail app on the device, so the app's ACTION_SEND (share, correction, addition) resolves.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "mail.Send" } })
        // Launched only after the ACTION_SEND resolver is registered, because the addition request
        // in the correction test is sent from this map screen.
        map = Host.launch()
    }

    @After
    fun tearDown() = Host.endProcess()

    /** Taps the marker whose title holds [title], then its info window, and opens the screen it starts. */
    private fun open(title: String): ChurchDetailsActivity {
        val mapView = map.findViewById<ViewGroup>(R.id.map)!!
        // Returns the first direct child of the map view whose content description contains text;
        // markers carry their listing title there and the open info window carries "info window".
        fun child(text: String) = (0 until mapView.childCount).map(mapView::getChildAt)
                .firstOrNull { it.contentDescription?.contains(text) == true }
        // Markers appear only after the listings load, so wait until the one with this title
        // exists before clicking it.
        Host.idleUntil { child(title) != null }
        child(title)!!.performClick()
        // The marker click adds the info window as another child, and it must exist before it can
        // be clicked.
        Host.idleUntil { child("info window") != null }
        child("info window")!!.performClick()
        // The info-window click starts an activity on the map screen; that intent is given to a
        // fresh ChurchDetailsActivity, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(ChurchDetailsActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
    }

    /**
     * Runs the pending main-looper tasks, for dialogs and menus that post their work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Activity.view(id: Int) = findViewById<View>(id)!!
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * One Boolean per id, in the order given, true only when that view's own visibility is
     * VISIBLE; parents are not checked, unlike isShown.
     */
    private fun Activity.shown(vararg ids: Int) = ids.map { view(it).visibility == View.VISIBLE }
    /**
     * Reads filter_text from each child of filters_row in layout order, so the order of the chips
     * is asserted as well as their labels.
     */
    private fun Activity.chips() = findViewById<ViewGroup>(R.id.filters_row)!!.let { row ->
        (0 until row.childCount).map { (row.getChildAt(it).findViewById<TextView>(R.id.filter_text)).text.toString() }
    }
    /**
     * Clicks the view and returns the next intent this activity started, or null when the click
     * started none.
     */
    private fun Activity.tap(id: Int): Intent? = view(id).performClick().let { shadowOf(this).nextStartedActivity }
    /**
     * Unwraps the intent a chooser carries in EXTRA_INTENT, and fails if there is none.
     */
    private fun Intent.inner() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test
    fun detailsOpenedFromTheInfoWindowShowTheListing() {
        // Titles match by substring, so the name alone finds the marker titled "Церковь
        // «Благодать»".
        val a = open("Благодать")
        val image = a.findViewById<ImageView>(R.id.post_details_image)!!
        // Waits for the image to load; the request list then holds the upload URL it came from.
        Host.idleUntil { image.drawable != null }
        assertTrue(server.requests().contains("churchdirectory.example/wp-content/uploads/tserkov-blagodat-sacramento.png"))
        assertEquals("Церковь «Благодать»", a.supportActionBar!!.title.toString())
        assertEquals("Церковь «Благодать»", a.text(R.id.church_details_title))
        assertTrue(a.text(R.id.church_details_content).startsWith("Славянская церковь в Сакраменто."))
        assertEquals(listOf("5400 Auburn Blvd, Sacramento, CA 95841, USA", "+1 916-555-0142", "Пастор Иван Петренко",
                "+1 916-555-0150", "+1 916-555-0143", "info@blagodat.example.org"),
                listOf(R.id.church_details_address, R.id.church_details_telephone, R.id.church_details_pastor_name,
                        R.id.church_details_pastor_phone, R.id.church_details_add_telephone, R.id.church_details_email).map { a.text(it) })
        // Wednesday has an entry, so the schedule section and its text show; Monday has none, so
        // its label stays hidden.
        assertEquals(listOf(true, true, true, false), a.shown(R.id.schedule_title, R.id.separator5, R.id.wednesday_text, R.id.monday_label))
        assertEquals("19:00 Молитвенное собрание", a.text(R.id.wednesday_text))
        assertEquals(listOf("Церковь", "США"), a.chips())
        // Sacramento has a website and a live broadcast but no radio or app-store links, so only
        // the first four views of the links section are visible.
        assertEquals(listOf(true, true, true, true, false, false, false),
                a.shown(R.id.links_title, R.id.separator6, R.id.website_text, R.id.live_broadcast_image,
                        R.id.radio_text, R.id.android_app_store_text, R.id.ios_app_store_image))
        // The intent a link tap starts carries the stored link as its data string.
        assertEquals("https://blagodat.example.org", a.tap(R.id.website_text)!!.dataString)
        assertEquals("https://www.youtube.com/@blagodat-example/live", a.tap(R.id.live_broadcast_image)!!.dataString)

        // Share starts a chooser; the wrapped intent's EXTRA_TEXT is the listing's public page.
        shadowOf(a).clickMenuItem(R.id.action_share)
        assertEquals("https://churchdirectory.example/item/tserkov-blagodat-sacramento/",
                shadowOf(a).nextStartedActivity.inner().getStringExtra(Intent.EXTRA_TEXT))

        // Kyiv has all five links, each opening its own page, and three categories in the listing's order.
        val kyiv = open("Слово Жизни")
        // The five ids mix text and image views, so both kinds of view are checked to start their
        // link.
        assertEquals(listOf("https://play.google.com/store/apps/details?id=org.example.slovo", "https://apps.apple.com/app/id1000000001",
                "https://slovo.example.org", "https://slovo.example.org/live", "https://slovo.example.org/stream.mp3"),
                listOf(R.id.android_app_store_text, R.id.ios_app_store_image, R.id.website_image, R.id.live_broadcast_text,
                        R.id.radio_image).map { kyiv.tap(it)!!.dataString })
        assertEquals(listOf("Радиостанция", "Церковь", "Украина"), kyiv.chips())
    }

    @Test
    fun emptyFieldsAndSectionsHideAndUnknownCategoriesDrop() {
        // Vladivostok: no pastor, additional phone, schedule or links.
        val vladivostok = open("Вестник")
        // Each empty field hides together with its label, and an empty section hides its title and
        // separator too, which gives 16 hidden views.
        assertEquals(List(16) { false }, vladivostok.shown(R.id.church_details_pastor_name, R.id.church_details_pastor_name_label,
                R.id.church_details_pastor_phone, R.id.church_details_pastor_phone_label, R.id.church_details_add_telephone,
                R.id.church_details_add_telephone_label, R.id.schedule_title, R.id.separator5, R.id.sunday_text, R.id.sunday_label,
                R.id.links_title, R.id.separator6, R.id.website_text, R.id.website_image, R.id.radio_text, R.id.radio_image))
        // isShown also checks every parent, so the email row is really visible on screen here.
        assertTrue(vladivostok.view(R.id.church_details_email).isShown)

        // Seattle's itemData has no email key: Gson keeps ItemData's "" default, which wins over
        // itemExtension's address, so the email row hides with its label.
        val seattle = open("Надежда")
        // links_title stays visible, so Seattle still has at least one link while its email row is
        // hidden.
        assertEquals(listOf(false, false, true), seattle.shown(R.id.church_details_email, R.id.church_details_email_label, R.id.links_title))

        // Almaty's 12345 is not in the label table.
        assertEquals(listOf("Христианская Академия", "Казахстан"), open("Вера»").chips())
    }

    @Test
    fun aPhoneTapAsksForCallPermissionThenConfirmsAndCalls() {
        val a = open("Благодать")
        // Checks that the latest dialog shows the number, confirms it, and expects an ACTION_CALL
        // whose data is tel: plus the number with spaces and dashes removed.
        fun callAfterConfirming(number: String) {
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(dialog.isShowing && shadowOf(dialog).message.contains(number))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            val call = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_CALL, call.action)
            assertEquals("tel:$number", call.dataString)
        }
        // With CALL_PHONE denied, a phone tap requests the permission instead of showing the
        // confirmation dialog.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        a.tap(R.id.church_details_telephone) // the system's permission screen
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // A denied result shows no confirmation dialog.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // After granting, the same result callback goes on to confirm the number first tapped,
        // shown as +1 916-555-0142 and dialled as +19165550142.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        callAfterConfirming("+19165550142")
        // With the permission held, the pastor's and the additional phone go straight to the
        // confirmation, with no new request.
        a.view(R.id.church_details_pastor_phone).performClick()
        callAfterConfirming("+19165550150")
        a.view(R.id.church_details_add_telephone).performClick()
        callAfterConfirming("+19165550143")
    }

    @Test
    fun tappingTheEmailOpensAMailtoChooser() {
        // The email tap wraps a mailto: intent in a chooser and puts the admin address in BCC.
        val chooser = open("Благодать").tap(R.id.church_details_email)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:info@blagodat.example.org", chooser.inner().dataString)
        assertEquals(listOf("admin@contact.example"), chooser.inner().getStringArrayExtra(Intent.EXTRA_BCC)!!.toList())
    }

    @Test
    fun correctionSendsTheListingsFieldsAndAdditionABlankForm() {
        // Idles first so the toolbar menu is inflated, checks the item is visible, selects it and
        // returns the intent wrapped in the chooser it started.
        fun send(activity: Activity, itemId: Int): Intent {
            idle()
            val item = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(itemId)
            assertTrue(item.isVisible)
            activity.onOptionsItemSelected(item)
            return shadowOf(activity).nextStartedActivity.inner()
        }
        // Addition is sent from the map screen, with no listing, so every field of the form is
        // empty.
        val addition = send(map, R.id.action_request_addition)
        assertEquals("Request addition", addition.getStringExtra(Intent.EXTRA_SUBJECT))
        // Keeps only the lines holding a colon; the form has 22 such field lines, each blank after
        // the colon.
        val form = addition.getCharSequenceExtra(Intent.EXTRA_TEXT)!!.lines().filter { ':' in it }
        assertTrue(form.size == 22 && form.all { it.substringAfter(':').isBlank() })

        val a = open("Благодать")
        val correction = send(a, R.id.action_request_correction)
        assertEquals(Intent.ACTION_SEND, correction.action)
        assertEquals("Request correction", correction.getStringExtra(Intent.EXTRA_SUBJECT))
        // The recipient is the admin address from the app's string resources.
        assertEquals(listOf(app.getString(R.string.slavic_info_admin_email)), correction.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val text = correction.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
        // Each field is matched as a substring, so the text may go on past what is listed here,
        // such as the rest of the address or more latitude digits.
        for (field in listOf("Organization: Церковь «Благодать»", "Address: 5400 Auburn Blvd", "Latitude: 38.6171", "Telephone: +1 916-555-0142",
                "Pastor: Пастор Иван Петренко", "Pastor's email: pastor@blagodat.example.org", "Website: https://blagodat.example.org", "Sunday: 10:00 Богослужение")) {
            assertTrue(field, text.contains(field))
        }
    }

    @Test
    fun directionsButtonOpensDirectionsOrGoogleMapsAsRemoteConfigSays() {
        // remote_config_defaults sets takeDirectlyToMapsApi false.
        val intent = open("Благодать").tap(R.id.church_details_directions)!!
        assertEquals(DirectionsActivity::class.java.name, intent.component!!.className)
        assertEquals(2112, intent.getIntExtra("CHURCH_LISTING_ID", 0))

        // Remote Config's server would turn takeDirectlyToMapsApi on; the stand-in has none, so the
        // test sets the value, and the Google Maps app is on the device.
        FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
                .set(FirebaseRemoteConfig.getInstance(), mapOf("takeDirectlyToMapsApi" to "true"))
        // Registers a Maps activity for exactly the navigation intent built by intent(), so the
        // package manager can resolve it.
        shadowOf(app.packageManager).addResolveInfoForIntent(intent("google.navigation:q=38.6171,-121.4269"),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = MAPS; name = "$MAPS.Navigate" } })
        // A details screen opened again after the change, whose button now starts navigation.
        val navigation = open("Благодать").tap(R.id.church_details_directions)!!
        assertEquals("google.navigation:q=38.6171,-121.4269", navigation.dataString)
        assertEquals(MAPS, navigation.`package`)
    }

    /**
     * An ACTION_VIEW intent for the URI, limited to the Maps package, which the resolver entry
     * above has to match.
     */
    private fun intent(uri: String) = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).setPackage(MAPS)

    private companion object {
        const val MAPS = "com.google.android.apps.maps"
    }
}
