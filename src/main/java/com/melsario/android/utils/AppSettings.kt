/*
 * Stores the time of the last listing update in the default shared preferences, as epoch
 * milliseconds, through a singleton made by getInstance. The init block fills the companion's
 * preferences and editor, so the getter and setter work only after getInstance has run once.
 */
package com.melsario.android.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import java.util.Date

class AppSettings private constructor(private val appContext: Context) {
    private val LAST_LISTING_UPDATE_DATE = "LAST_LISTING_UPDATE_DATE"

    companion object {
        @Volatile
        private var appSettings: AppSettings? = null
        private lateinit var sharedPreferences: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor

        fun getInstance(appContext: Context): AppSettings? {
            if (appSettings == null) {
                synchronized(AppSettings::class.java) {
                    if (appSettings == null) {
                        appSettings = AppSettings(appContext)
                    }
                }
            }
            return appSettings
        }
    }

    fun setLastUpdatedListingDate(value:Date) {
        setEditPreferenceLong(LAST_LISTING_UPDATE_DATE, value.time)
    }

    fun getLastUpdatedListingDate() : Date {
        // If nothing is stored, the default 0 becomes Date(0), the start of the epoch, rather than
        // null.
        val data = sharedPreferences.getLong(LAST_LISTING_UPDATE_DATE, 0)
        return Date(data)
    }

    private fun setEditPreferenceLong(key: String, value: Long) {
        // commit writes synchronously and blocks until the write is done. The same shared editor
        // is reused for every write.
        editor.putLong(key, value).commit()
    }

    init {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)
        editor = sharedPreferences.edit()

    }
}
