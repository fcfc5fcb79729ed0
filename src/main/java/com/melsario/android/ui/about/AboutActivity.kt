/*
 * Shows the app's about screen: it inflates the view binding, makes the toolbar the action bar
 * with an up button, and wires three rows in the scroll view to open pages whose addresses come
 * from string resources. The version label is filled from AboutViewModel through LiveData, and
 * onDestroy removes the click listeners that onCreate set.
 */
package com.melsario.android.ui.about

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melsario.android.R
import com.melsario.android.databinding.ActivityAboutBinding
import com.melsario.android.ui.ActivityName
import com.melsario.android.ui.BaseActivity

class AboutActivity : BaseActivity() {

    override fun getActivityName() = ActivityName.ABOUT
    private lateinit var viewModel: AboutViewModel
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Scoping the view model to this activity keeps one instance across configuration changes
        // such as rotation.
        viewModel = ViewModelProvider(this).get(AboutViewModel::class.java)

        with(binding.nestedScrollView) {
            // Each row looks up its address only when tapped and hands it to openWebPage.
            findViewById<LinearLayout>(R.id.policy_view).setOnClickListener {
                val url = resources.getString(R.string.privacy_policy_url)
                openWebPage(url)
            }
            findViewById<LinearLayout>(R.id.developer_view).setOnClickListener {
                val url = resources.getString(R.string.andrei_linkedin_url)
                openWebPage(url)
            }
            findViewById<LinearLayout>(R.id.designer_view).setOnClickListener {
                val url = resources.getString(R.string.gina_linedin_url)
                openWebPage(url)
            }
        }

        val version = binding.version
        // The observer is tied to this activity's lifecycle, so the label is only updated while
        // the screen is active; the value set by getVersion below reaches it then.
        viewModel.versionNumber.observe(this, Observer { v ->
            version.text = v
        })
        viewModel.getVersion()
    }

    override fun onDestroy() {
        // Clearing the listeners releases the lambdas that capture this activity before
        // super.onDestroy runs.
        with(binding.nestedScrollView) {
            findViewById<LinearLayout>(R.id.policy_view).setOnClickListener(null)
            findViewById<LinearLayout>(R.id.developer_view).setOnClickListener(null)
            findViewById<LinearLayout>(R.id.designer_view).setOnClickListener(null)
        }
        super.onDestroy()
    }

    /**
     * The share address is built from this app's package name at call time.
     */
    override fun getShareURL() = "http://play.google.com/store/apps/details?id=$packageName"
}
