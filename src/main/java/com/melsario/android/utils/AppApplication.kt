/*
 * Sets up process-wide services at startup: multidex is installed when the base context attaches,
 * then onCreate creates the Firebase, database, helper and settings instances before it registers
 * activity lifecycle callbacks.
 */
package com.melsario.android.utils

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.google.firebase.FirebaseApp
import com.melsario.android.room.AppDatabase

class AppApplication : Application() {
    private lateinit var lifecycleHandler: ApplicationLifecycleHandler

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Firebase must be initialized first, because AppHelper.getInstance reads
        // Firebase.remoteConfig when it first creates the helper.
        FirebaseApp.initializeApp(applicationContext)
        AppDatabase.getDatabase(applicationContext)
        AppHelper.getInstance(applicationContext)
        AppSettings.getInstance(applicationContext)

        lifecycleHandler = ApplicationLifecycleHandler()
        registerActivityLifecycleCallbacks(lifecycleHandler)
    }
}
