/*
 * Shows a YouTube playlist screen: a player fragment, a list of the playlist's videos, and the
 * toolbar and drawer shared with BaseActivity. onCreate reads the playlist id from resources,
 * shows the progress bar and asks VideoViewModel to fetch the videos. The videoList observer hides
 * the progress bar and installs a VideoAdapter. A tapped row reports its position, and the click
 * callback loads the playlist in the player from that index. The player arrives asynchronously in
 * onInitializationSuccess, so until then player is null and taps do nothing.
 */
package com.melsario.android.ui.video

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ui.AppBarConfiguration
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.melsario.android.R
import com.melsario.android.databinding.ActivityVideoBinding
import com.melsario.android.models.youtube.Video
import com.melsario.android.ui.ActivityName
import com.melsario.android.ui.BaseActivity

class VideoActivity : BaseActivity() {

    override fun getActivityName(): ActivityName{
        return ActivityName.VIDEO
    }

    private lateinit var binding: ActivityVideoBinding
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var playerStateChangeListener: YouTubePlayer.PlayerStateChangeListener
    /**
     * Stays null until onInitializationSuccess stores it; every use is a safe call, so earlier
     * clicks are ignored.
     */
    private var player: YouTubePlayer? = null
    private var youtubeFragment: YouTubePlayerFragment? = null
    private lateinit var videoViewModel: VideoViewModel
    private lateinit var callback: VideoClickListener
    private lateinit var progressBar: ProgressBar
    /**
     * Read from a string resource; the same id feeds the view model request and the player's
     * loadPlaylist on click.
     */
    private var playlist: String? = null
    /**
     * True only until the first onLoaded, so only the first video is paused; videos loaded later
     * by row clicks play normally.
     */
    private var isInitialLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this activity, so the same VideoViewModel and its fetched list survive
        // configuration changes.
        videoViewModel = ViewModelProvider(this)[VideoViewModel::class.java]
        // ziskani view pro UI nastaveni okna
        binding = ActivityVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // toolbar and drawerLayout are inherited fields and must be set here before
        // addDrawerListener and setSupportActionBar use them.
        toolbar = binding.appbar.toolbar
        drawerLayout = binding.drawerLayout
        setSupportActionBar(toolbar)
        // toggle
        actionBarDrawerToggle = getToggle()
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.isDrawerIndicatorEnabled = true
        // Makes the drawer indicator match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState()

        binding.navView.setNavigationItemSelectedListener(this)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(
            setOf<Int>(
                R.id.nav_settings_base,
                R.id.nav_feedback
            ),drawerLayout
        )

        // zde nastaveni a ziskani hodnot


        progressBar = binding.progressBar
        // preda sa objekt, ktory implementuje toto rozhranie ako argument
        callback = object : VideoClickListener {
            override fun videoClicked(video: Video, id: Int) {
                // Tapping row 3 calls loadPlaylist(playlist, 3, 0), which plays the playlist from
                // index 3 at 0 ms; this assumes the adapter's row order matches the playlist
                // order.
                player?.loadPlaylist(playlist,id,0)
            }
        }

        // save resource in object
        playlist = resources.getString(R.string.youTubePlaylist)
        // playlist shouldn't be null before getPlayList call
        playlist?.let {
            // Stays visible until the videoList observer fires, whether the request returned a
            // list or null.
            binding.progressBar.visibility = View.VISIBLE
            videoViewModel.getPlaylist(it)
        }

        playerStateChangeListener = object : YouTubePlayer.PlayerStateChangeListener {
            override fun onLoading() {
            }

            // the first loaded video is paused instead of autoplaying
            override fun onLoaded(s: String?) {
                // onLoaded fires for every load, so the flag limits the pause to the first video.
                if(isInitialLoad) {
                    player?.pause()
                    isInitialLoad = false
                }
            }

            override fun onAdStarted() {
            }

            override fun onVideoStarted() {
            }

            override fun onVideoEnded() {

            }

            override fun onError(errorReason: YouTubePlayer.ErrorReason?) {}
        }
        // The cast throws if the view with this id is not a YouTubePlayerFragment.
        youtubeFragment = fragmentManager.findFragmentById(R.id.youtube_fragment)
                as YouTubePlayerFragment
        youtubeFragment?.initialize(playlist, object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer,
                                                 b: Boolean) {
                youTubePlayer.setShowFullscreenButton(true)
                youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION)
                youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
                youTubePlayer.loadPlaylist(resources.getString(R.string.youTubePlaylist))
                youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener)
                // Stored last, so the click callback only starts reaching the player once it is
                // fully configured.
                this@VideoActivity.player = youTubePlayer
            }

            override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {

            }
        })

        // Runs for every new value and builds a fresh layout manager and adapter each time; a null
        // list gives an adapter with zero rows plus the toast.
        videoViewModel.videoList.observe(this,  {
            val recyclerView = binding.recyclerview
            // Clears rows left by the previous adapter before it is replaced.
            recyclerView.removeAllViews()
            progressBar.visibility = View.GONE
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = VideoAdapter(it,callback)
            // null means the request failed.
            if (it == null) Toast.makeText(this, R.string.videos_not_loaded, Toast.LENGTH_SHORT).show()
        })

    }

    override fun onDestroy() {
        youtubeFragment = null
        player = null
        // Removes the drawer listener added in onCreate.
        actionBarDrawerToggle.let{drawerLayout.removeDrawerListener(it)}
        // Detaches the navigation listener so the nav view no longer points at this destroyed
        // activity.
        binding.navView.setNavigationItemSelectedListener(null)
        player?.setPlayerStateChangeListener(null)
        super.onDestroy()
    }

    /**
     * VideoAdapter calls this with the tapped row's adapter position, which is used as the
     * playlist index.
     */
    interface VideoClickListener {
        fun videoClicked(video: Video, id: Int)
    }

    override fun getShareURL(): String {
        // Returns a fixed channel address that does not depend on the playlist or the video being
        // played.
        return "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"
    }
}
