/*
 * Shows one church listing. onCreate reads the listing id from the launching intent and asks
 * ChurchDetailsViewModel to load it, then binds each LiveData to its view. Text sections go
 * through setTextOrHide, link sections reveal an icon and caption that open the page, and phone
 * and email fields start a call or an email chooser. Calling needs CALL_PHONE, so callNumber
 * either confirms and dials, or stores the number and requests permission for
 * onRequestPermissionsResult to retry. The share link and loaded listing are cached in fields for
 * sharing, directions and the correction menu item.
 */
package com.melsario.android.ui.churchdetails

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melsario.android.R
import com.melsario.android.databinding.ActivityChurchDetailsBinding
import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.ui.ActivityName
import com.melsario.android.ui.BaseActivity
import com.melsario.android.ui.directions.DirectionsActivity
import com.melsario.android.ui.map.FiltersCardView
import org.jsoup.Jsoup
import org.jsoup.safety.Whitelist

class ChurchDetailsActivity : BaseActivity() {

    lateinit var binding: ActivityChurchDetailsBinding
    private lateinit var viewModel: ChurchDetailsViewModel
    /**
     * Last link emitted by the view model; it stays null until that arrives, and getShareURL then
     * returns an empty string.
     */
    private var shareLink: String? = null
    /**
     * Latest listing emitted by the view model, read by the directions button and the correction
     * menu item; it is null until the listing has loaded.
     */
    private var churchListing: ChurchListing? = null
    /**
     * Taken from the CHURCH_LISTING_ID extra, 0 when the extra is absent, and passed unchanged to
     * DirectionsActivity.
     */
    private var listingId: Int = 0

    /**
     * Number waiting on a CALL_PHONE permission request, kept so onRequestPermissionsResult can
     * retry the same call after the user answers.
     */
    private var callingNumber: String? = null
    //Id to identify a call permission request
    private val PERMISSION_REQUEST_ID = 316

    override fun getActivityName(): ActivityName = ActivityName.CHURCH_DETAILS

    override fun getShareURL(): String = shareLink ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChurchDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Loading starts before any observer is registered; LiveData still hands each observer the
        // latest value once the activity is started, so no update is lost.
        viewModel = ViewModelProvider(this).get(ChurchDetailsViewModel::class.java)
        listingId = intent.getIntExtra("CHURCH_LISTING_ID", 0)
        viewModel.getChurchListingWithId(listingId)

        // Set listeners
        viewModel.imageUrl.observe(this, Observer<String?> { imageUrl ->
            Glide.with(this)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.postDetailsImage)
        })

        // Titles may carry HTML entities or tags, so they are turned into a Spanned and shown both
        // in the action bar and in the title view.
        viewModel.title.observe(this, Observer<String?> { title ->
            val spanned = Html.fromHtml(title)
            spanned?.let {
                supportActionBar?.title = spanned
                binding.churchDetailsTitle.text = spanned
            }
        })

        viewModel.content.observe(this, Observer<String?> { content ->
            setTextOrHide(binding.churchDetailsContentLabel, binding.churchDetailsContent, content)
        })

        viewModel.address.observe(this, Observer<String?> { address ->
            setTextOrHide(binding.churchDetailsAddressLabel, binding.churchDetailsAddress, address)
        })

        // The listener is attached even for an empty number, but setTextOrHide has then set the
        // view to GONE, so it cannot be tapped.
        viewModel.pastorPhoneNumber.observe(this, Observer<String?> { pastorPhoneNumber ->
            setTextOrHide(binding.churchDetailsPastorPhoneLabel, binding.churchDetailsPastorPhone, pastorPhoneNumber)
            binding.churchDetailsPastorPhone.setOnClickListener { callNumber(pastorPhoneNumber) }
        })

        viewModel.phoneNumber.observe(this, Observer<String?> { phoneNumber ->
            setTextOrHide(binding.churchDetailsTelephoneLabel, binding.churchDetailsTelephone, phoneNumber)
            binding.churchDetailsTelephone.setOnClickListener { callNumber(phoneNumber) }
        })

        viewModel.pastorName.observe(this, Observer<String?> { pastorName ->
            setTextOrHide(binding.churchDetailsPastorNameLabel, binding.churchDetailsPastorName, pastorName)
        })

        viewModel.telephoneAdditional.observe(this, Observer<String?> { telephoneAdditional ->
            setTextOrHide(binding.churchDetailsAddTelephoneLabel, binding.churchDetailsAddTelephone, telephoneAdditional)
            binding.churchDetailsAddTelephone.setOnClickListener { callNumber(telephoneAdditional) }
        })

        viewModel.email.observe(this, Observer<String?> { email ->
            setTextOrHide(binding.churchDetailsEmailLabel, binding.churchDetailsEmail, email)
            binding.churchDetailsEmail.setOnClickListener { sendEmail(email) }
        })

        // Set all the schedule listeners

        viewModel.monday.observe(this, Observer<String?> { monday ->
            setTextOrHide(binding.mondayLabel, binding.mondayText, monday)
        })

        viewModel.tuesday.observe(this, Observer<String?> { tuesday ->
            setTextOrHide(binding.tuesdayLabel, binding.tuesdayText, tuesday)
        })

        viewModel.wednesday.observe(this, Observer<String?> { wednesday ->
            setTextOrHide(binding.wednesdayLabel, binding.wednesdayText, wednesday)
        })

        viewModel.thursday.observe(this, Observer<String?> { thursday ->
            setTextOrHide(binding.thursdayLabel, binding.thursdayText, thursday)
        })

        viewModel.friday.observe(this, Observer<String?> { friday ->
            setTextOrHide(binding.fridayLabel, binding.fridayText, friday)
        })

        viewModel.saturday.observe(this, Observer<String?> { saturday ->
            setTextOrHide(binding.saturdayLabel, binding.saturdayText, saturday)
        })

        viewModel.sunday.observe(this, Observer<String?> { sunday ->
            setTextOrHide(binding.sundayLabel, binding.sundayText, sunday)
        })

        // A null or empty list hides the filter row, its title and its separator; otherwise one
        // FiltersCardView is appended per string, so three filters add three cards.
        viewModel.filters.observe(this, Observer<List<String>?> { filters ->
            if (filters == null || filters.isEmpty()) {
                binding.filtersRow.visibility = View.GONE
                binding.filtersRowTitle.visibility = View.GONE
                binding.separatorTitle.visibility = View.GONE
            } else {
                binding.filtersRow.apply {
                    for (filter in filters) {
                        addView(FiltersCardView(binding.filtersRow.context, null, filter))
                    }
                }
            }
        })

        // This only ever makes the schedule heading visible; a false value leaves the visibility
        // the layout gave it.
        viewModel.showSchedule.observe(this, Observer<Boolean> { shouldShow ->
            if (shouldShow) {
                binding.scheduleTitle.visibility = View.VISIBLE
                binding.separator5.visibility = View.VISIBLE
            }
        })

        // Same one-way rule as the schedule heading: only true changes the links heading and its
        // separator.
        viewModel.showLinks.observe(this, Observer<Boolean> { shouldShow ->
            if (shouldShow) {
                binding.linksTitle.visibility = View.VISIBLE
                binding.separator6.visibility = View.VISIBLE
            }
        })

        // Each link section below works the same way: a null or empty URL leaves icon and caption
        // untouched, while a non-empty one loads the bundled icon with Glide, shows both views and
        // makes both open the same page.
        viewModel.androidApp.observe(this, Observer<String> { webPage ->
            if (!TextUtils.isEmpty(webPage)) {
                with(binding.androidAppStoreText) {
                    visibility = View.VISIBLE
                    setOnClickListener { openWebPage(webPage) }
                }

                with(binding.androidAppStoreImage) {
                    Glide.with(this)
                            .load(R.drawable.android_50)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(this)
                    visibility = View.VISIBLE
                    setOnClickListener { openWebPage(webPage) }
                }
            }
        })

        viewModel.iOsApp.observe(this, Observer<String> { webPage ->
            if (!TextUtils.isEmpty(webPage)) {
                with(binding.iosAppStoreImage) {
                    Glide.with(this)
                            .load(R.drawable.apple_50)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(this)
                    visibility = View.VISIBLE
                    setOnClickListener { openWebPage(webPage) }
                }

                with(binding.iosAppStoreText) {
                    visibility = View.VISIBLE
                    setOnClickListener { openWebPage(webPage) }
                }
            }
        })

        viewModel.website.observe(this, Observer<String> { webPage ->
            if (!TextUtils.isEmpty(webPage)) {
                with(binding.websiteImage) {
                    Glide.with(this)
                            .load(R.drawable.website_50)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(this)
                    visibility = View.VISIBLE
                    setOnClickListener { openWebPage(webPage) }
                }

                with(binding.websiteText) {
                    visibility = View.VISIBLE
                    setOnClickListener { openWebPage(webPage) }
                }
            }
        })

        viewModel.liveBroadcast.observe(this, Observer<String> { webPage ->
            if (!TextUtils.isEmpty(webPage)) {
                with(binding.liveBroadcastImage) {
                    Glide.with(this)
                            .load(R.drawable.live_broadcast_50)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(this)
                    setOnClickListener { openWebPage(webPage) }
                    visibility = View.VISIBLE
                }

                with(binding.liveBroadcastText) {
                    setOnClickListener { openWebPage(webPage) }
                    visibility = View.VISIBLE
                }

            }
        })

        viewModel.radio.observe(this, Observer<String> { webPage ->
            if (!TextUtils.isEmpty(webPage)) {
                with(binding.radioImage) {
                    Glide.with(this)
                            .load(R.drawable.radio_50)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(this)
                    setOnClickListener { openWebPage(webPage) }
                    visibility = View.VISIBLE
                }

                with(binding.radioText) {
                    setOnClickListener { openWebPage(webPage) }
                    visibility = View.VISIBLE
                }
            }
        })

        // Cached so getShareURL can answer synchronously with the newest link.
        viewModel.shareLink.observe(this, Observer<String> { link ->
            shareLink = link
        })

        viewModel.churchListing.observe(this, Observer<ChurchListing> { church ->
            churchListing = church
        })

        // The remote config flag picks the route: true opens a map at the listing's latitude and
        // longitude and does nothing while churchListing is still null; false opens
        // DirectionsActivity, which needs only the id.
        binding.churchDetailsDirections.setOnClickListener {
            if (FirebaseRemoteConfig.getInstance().getBoolean("takeDirectlyToMapsApi")){
                churchListing?.let {
                    openGoogleMap(LatLng(it.latitude, it.longitude))
                }
            } else{
                openDirectionsActivity()
            }
        }
    }

    /**
     * The id goes under the same CHURCH_LISTING_ID key this activity reads, so the directions
     * screen can load the listing itself.
     */
    private fun openDirectionsActivity(){
        val intent = Intent(this, DirectionsActivity::class.java)
        intent.putExtra("CHURCH_LISTING_ID", listingId)
        startActivity(intent)
    }

    /**
     * Detaches the click listeners on these views before super.onDestroy(), so the views no longer
     * hold lambdas that capture this activity.
     */
    override fun onDestroy() {
        binding.churchDetailsEmail.setOnClickListener(null)
        binding.churchDetailsAddTelephone.setOnClickListener(null)
        binding.churchDetailsTelephone.setOnClickListener(null)
        binding.churchDetailsDirections.setOnClickListener(null)
        binding.androidAppStoreText.setOnClickListener(null)
        binding.androidAppStoreImage.setOnClickListener(null)
        binding.iosAppStoreImage.setOnClickListener(null)
        binding.iosAppStoreText.setOnClickListener(null)
        binding.websiteImage.setOnClickListener(null)
        binding.websiteText.setOnClickListener(null)
        binding.liveBroadcastImage.setOnClickListener(null)
        binding.liveBroadcastText.setOnClickListener(null)
        super.onDestroy()
    }

    /**
     * Shared by every text section. Null or empty content sets both the value and its label to
     * GONE; anything else goes through Jsoup.clean with the basic whitelist, which drops tags
     * outside that list, and is rendered as HTML. Nothing here sets the views visible again, so a
     * pair hidden once stays hidden even if a later value is non-empty.
     */
    fun setTextOrHide(label: TextView, text: TextView, content: String?) {
        if (TextUtils.isEmpty(content)) {
            text.visibility = View.GONE
            label.visibility = View.GONE
        } else {
            val cleanContent = Jsoup.clean(content, Whitelist.basic())
            text.text = Html.fromHtml(cleanContent)
        }
    }

    private fun isCallPermissionGranted(): Boolean {
        // Checked on every tap, because the user can revoke the permission at any time in system
        // settings.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
    }

    fun callNumber(callingNumber: String?) {
        if (isCallPermissionGranted()) {
            // Removes every character except digits and plus signs, so "(555) 123-4567" becomes
            // "5551234567" and "+1 555.0100" becomes "+15550100"; a null number stays null.
            val newNumber = callingNumber?.replace(Regex("[^+\\d]+"), "")
            // ACTION_CALL dials straight away without showing the dialer, so the user confirms the
            // cleaned number in this dialog first.
            val alertDialog = AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml(this.resources.getString(R.string.call_dialog_message, newNumber)))
                    .setTitle(R.string.call_dialog_title)
                    .setNegativeButton(R.string.dismiss
                    ) { dialog, which -> dialog.cancel() }
                    .setPositiveButton(R.string.call
                    ) { dialog, which ->
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + newNumber))
                        startActivity(intent)
                    }
                    .create()
            alertDialog.show()
        } else {
            // Stored because the permission answer arrives later in onRequestPermissionsResult,
            // which receives no number of its own.
            this.callingNumber = callingNumber
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), PERMISSION_REQUEST_ID)
        }
    }

    fun sendEmail(email: String?) {
        // ACTION_SENDTO with a mailto: URI sends the chooser only to apps that handle mailto.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.type = "text/plain"
        emailIntent.data = Uri.parse("mailto:$email")

        // The recipient is also put in EXTRA_EMAIL for mail apps that read the extra rather than
        // the URI.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        // Send a bcc to admin as well
        emailIntent.putExtra(Intent.EXTRA_BCC, arrayOf("admin@contact.example"))
        // The subject comes from resources and the body starts empty for the user to write.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.resources.getString(R.string.contact_subject))
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")

        // A chooser is shown every time, even when the user has a default mail app.
        startActivity(Intent.createChooser(emailIntent, this.resources.getString(R.string.contact_title)))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == PERMISSION_REQUEST_ID) {
            // Only a grant re-runs callNumber with the stored number, which now passes the
            // permission check and reaches the confirmation dialog; a denial leaves the call
            // undone with no further prompt.
            if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callNumber(callingNumber)
            }
        }
    }

    /**
     * The correction item passes the cached listing to requestCorrectionAddition, which is null if
     * the listing has not loaded yet; every other item, including the home arrow, goes to the base
     * handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_request_correction -> {
                requestCorrectionAddition(churchListing)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
