/*
 * Provides shared behaviour for screens with a navigation drawer and toolbar: each subclass
 * supplies its ActivityName and a share URL, and the base uses them to choose which extra menu
 * item to show and what text to share. Menu and drawer selections become intents that open other
 * screens, a web page, a share chooser, an email chooser prefilled from a ChurchListing, or Google
 * Maps navigation. Subclasses must assign toolbar and drawerLayout before calling getToggle,
 * because both fields are lateinit.
 */
package com.melsario.android.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.melsario.android.R
import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.ui.about.AboutActivity
import com.melsario.android.ui.map.MapActivity
import com.melsario.android.ui.video.VideoActivity
import org.jsoup.Jsoup
import org.jsoup.safety.Whitelist

/**
 * Base Activity class for classes that need a NavigationDrawer and Toolbar.
 */
abstract class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Reading this before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    protected lateinit var toolbar: Toolbar
    protected lateinit var drawerLayout: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds a new toggle on each call that ties the drawer to the toolbar's navigation button and
     * uses the open and close strings for accessibility, so both lateinit fields must already be
     * set.
     */
    protected fun getToggle(): ActionBarDrawerToggle {
        return ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
    }

    /**
     * The returned value decides which contextual item onCreateOptionsMenu reveals.
     */
    abstract fun getActivityName(): ActivityName

    /**
     * This text becomes the EXTRA_TEXT of the share intent.
     */
    abstract fun getShareURL(): String

    override fun onBackPressed() {
        // Calls finish() instead of the superclass back handling, so this screen closes at once.
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routes the toolbar's up arrow through onBackPressed so up and back behave the same.
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)

        // Show the menu item that belongs to the current activity: Directions, Map or Church details.
        if (ActivityName.DIRECTIONS == getActivityName()) {
            val googleMapIcon = menu.findItem(R.id.action_open_google_map)
            googleMapIcon.isVisible = true
        }
        else if (ActivityName.MAP == getActivityName()) {
            val addChurchItem = menu.findItem(R.id.action_request_addition)
            addChurchItem.isVisible = true
        }
        else if (ActivityName.CHURCH_DETAILS == getActivityName()) {
            val requestCorrectionItem = menu.findItem(R.id.action_request_correction)
            requestCorrectionItem.isVisible = true
        }

        return true
    }

    /**
     * Returns true for every id, even ids that match neither branch, which marks the item as
     * handled; the drawer is not closed here.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.nav_map) {
            val mapIntent = Intent(this@BaseActivity, MapActivity::class.java)
            startActivity(mapIntent)
        }
        else if (id == R.id.nav_video) {
            val videoIntent = Intent(this@BaseActivity, VideoActivity::class.java)
            startActivity(videoIntent)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Branches without their own return fall through to return true at the end. Ids not listed
        // here, such as action_open_google_map and action_request_correction, go to the
        // superclass.
        when (itemId) {
            // Passing null leaves every field value empty and selects the request-addition
            // subject.
            R.id.action_request_addition -> requestCorrectionAddition(null)
            R.id.action_privacy_policy -> {
                val url = resources.getString(R.string.privacy_policy_url)
                openWebPage(url)
                return true
            }
            R.id.action_about -> {
                val aboutIntent = Intent(applicationContext, AboutActivity::class.java)
                startActivity(aboutIntent)
            }
            R.id.action_share -> {
                share()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Sends an email with correction requests to the email address specified in strings.xml
     */
    protected fun requestCorrectionAddition(listing: ChurchListing?) {
        // Builds an HTML form in which each localized label is followed by the listing's value, or
        // by an empty string when the listing or that field is null. The sections are separated by
        // horizontal rules and end with a heading for attached images.
        val sendToEmailAddress = resources.getString(R.string.slavic_info_admin_email)

        val body = StringBuilder(resources.getString(R.string.organization) + ": " + (listing?.title?.rendered ?: "") + "<br/>"
                + resources.getString(R.string.address) + ": " + (listing?.itemData?.address ?: "") + "<br/>"
                + resources.getString(R.string.latitude) + ": " + (listing?.latitude ?: "") + "<br/>"
                + resources.getString(R.string.longitude) + ": " + (listing?.longitude ?: "") + " <br/>"
                + resources.getString(R.string.telephone) + ": " + (listing?.itemData?.telephone ?: "") + "<br/>"
                + resources.getString(R.string.email) + ": " + (listing?.itemData?.email ?: "") + "<br/>"
                + resources.getString(R.string.description) + ": " + (listing?.content?.rendered ?: "") + "<br/>"

                + "<hr/><br/><br/>"
                + "<strong>" + resources.getString(R.string.pastors_info) + "</strong><br/>"
                + resources.getString(R.string.pastor) + ": " + (listing?.itemExtension?.text ?: "") + "<br/>"
                + resources.getString(R.string.pastors_phone) + ": " + (listing?.itemExtension?.telephone ?: "") + "<br/>"
                + resources.getString(R.string.pastors_email) + ": " + (listing?.itemExtension?.email ?: "") + "<br/>"

                + "<hr/><br/><br/>"
                + "<strong>" + resources.getString(R.string.links) + "</strong><br/>"
                + resources.getString(R.string.website) + ": " + (listing?.itemExtension?.webSiteUrl ?: "") + "<br/>"
                + resources.getString(R.string.live_broadcast) + ": " + (listing?.itemExtension?.liveBroadCastUrl ?: "") + "<br/>"
                + resources.getString(R.string.radio_station) + ": " + (listing?.itemExtension?.radioUrl ?: "") + "<br/>"
                + resources.getString(R.string.android_application) + ": " + (listing?.itemExtension?.androidApp ?: "") + "<br/>"
                + resources.getString(R.string.ios_application) + ": " + (listing?.itemExtension?.iphoneApp ?: "") + "<br/>"

                + "<hr/><br/><br/>"
                + "<strong>" + resources.getString(R.string.schedule) + "</strong><br/>"
                + resources.getString(R.string.monday) + ": " + (listing?.itemData?.openingHoursMonday ?: "") + "<br/>"
                + resources.getString(R.string.tuesday) + ": " + (listing?.itemData?.openingHoursTuesday ?: "") + "<br/>"
                + resources.getString(R.string.wednesday) + ": " + (listing?.itemData?.openingHoursWednesday ?: "") + "<br/>"
                + resources.getString(R.string.thursday) + ": " + (listing?.itemData?.openingHoursThursday ?: "") + "<br/>"
                + resources.getString(R.string.friday) + ": " + (listing?.itemData?.openingHoursFriday ?: "") + "<br/>"
                + resources.getString(R.string.saturday) + ": " + (listing?.itemData?.openingHoursSaturday ?: "") + "<br/>"
                + resources.getString(R.string.sunday) + ": " + (listing?.itemData?.openingHoursSunday ?: "") + "<br/>"

                + "<hr/><br/><br/>"
                + "<strong>" + resources.getString(R.string.image_attach) + "</strong><br/>")

        // Jsoup.clean with the relaxed whitelist removes tags and attributes outside that list,
        // including any markup inside listing content. Html.fromHtml then turns the result into
        // styled text for the email body.
        val formattedBody = Html.fromHtml(Jsoup.clean(body.toString(), Whitelist.relaxed()))

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val sendToAdminEmail = arrayOf(sendToEmailAddress)
        val sendToDev = resources.getString(R.string.developer_email)
        val bccEmail = arrayOf(sendToDev)
        // A null listing means a new church is being proposed, and a non-null listing means an
        // existing one needs a correction.
        val title = if (listing == null) resources.getString(R.string.request_addition) else resources.getString(R.string.request_correction)

        intent.putExtra(Intent.EXTRA_EMAIL, sendToAdminEmail)
        intent.putExtra(Intent.EXTRA_BCC, bccEmail)
        intent.putExtra(Intent.EXTRA_TEXT, formattedBody)
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        // Puts the same body under the plain "body" key as well as EXTRA_TEXT.
        intent.putExtra("body", formattedBody)

        val packageManager = this.packageManager
        // The chooser opens only if some app handles ACTION_SEND with text/plain; otherwise the
        // request is dropped without any message.
        if (intent.resolveActivity(packageManager) != null) {
            val chosen = Intent.createChooser(intent, title)
            startActivity(chosen)
        }
    }

    /**
     * Shares the subclass's URL as plain text, with the check_out string as the subject, through a
     * chooser titled with the share string.
     */
    private fun share() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, getShareURL())
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.check_out))

        val packageManager = this.packageManager
        // Nothing happens if no app can receive the share.
        if (intent.resolveActivity(packageManager) != null) {
            val chosen = Intent.createChooser(intent, resources.getString(R.string.share))
            startActivity(chosen)
        }
    }

    /**
     * Uri.parse does not validate the string. If no app can view the resulting URI, startActivity
     * throws ActivityNotFoundException, which is caught and ignored.
     */
    fun openWebPage(webPage: String) {
        val webpage = Uri.parse(webPage)

        val intent = Intent(Intent.ACTION_VIEW, webpage)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the page; ignore.
        }

    }

    protected fun openGoogleMap(destinationCoords: LatLng) {
        // Builds a turn-by-turn navigation URI from the coordinates; for example, LatLng(47.6,
        // -122.3) gives "google.navigation:q=47.6,-122.3".
        val gmmIntentUri = Uri.parse("google.navigation:q=" + destinationCoords.latitude + "," + destinationCoords.longitude)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricting the intent to the Google Maps package means resolveActivity returns null
        // when that app is not installed, and then no navigation starts.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        }
    }
}
