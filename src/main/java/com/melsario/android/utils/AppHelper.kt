/*
 * Keeps one lazily created helper for the process and configures Firebase Remote Config the first
 * time that helper is built. The setup sets a fetch interval, loads in-app defaults, then starts
 * an asynchronous fetch-and-activate. getInstance is the only path that creates the helper;
 * instance just reads the stored field.
 */
package com.melsario.android.utils

import android.content.Context
import android.util.Log
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.melsario.android.R
import retrofit2.Retrofit

class AppHelper private constructor(val applicationContext: Context) {
    val retrofit: Retrofit? = null

    companion object {
        private val TAG = AppHelper::class.java.simpleName

        @Volatile
        private var appHelper: AppHelper? = null
        /**
         * Uses double-checked locking. The volatile field lets the unlocked check skip the lock
         * once the helper is set. The second check inside synchronized stops racing threads from
         * building two helpers or configuring Remote Config twice. Later calls ignore the context
         * they pass in.
         */
        fun getInstance(applicationContext: Context): AppHelper? {
            if (appHelper == null) {
                synchronized(AppHelper::class.java) {
                    if (appHelper == null) {
                        appHelper = AppHelper(applicationContext)

                        val remoteConfig = Firebase.remoteConfig
                        val configSettings = remoteConfigSettings {
                            // Fetched values stay cached for 3600 seconds, so any fetchAndActivate
                            // call within that hour reuses the cache.
                            minimumFetchIntervalInSeconds = 3600
                        }
                        remoteConfig.setConfigSettingsAsync(configSettings)
                        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                        // Runs asynchronously, so getInstance returns before the fetch ends. The
                        // listener only logs on success, and a failure produces no output.
                        remoteConfig.fetchAndActivate()
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    Log.e("Marek", "loaded")
                                }
                            }
                    }
                }
            }
            return appHelper
        }

        /**
         * Returns null until getInstance has run, and never creates the helper itself.
         */
        val instance: AppHelper?
            get() {

                return appHelper
            }
    }
}
