/*
 * Room database that stores church listings, with Converters mapping nested fields to columns.
 * getDatabase lazily builds one process-wide instance.
 */
package com.melsario.android.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melsario.android.models.churchlisting.ChurchListing

@Database(entities = [ChurchListing::class], version = 1)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        /**
         * Volatile, so a thread that reads outside the lock sees a fully published instance.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // Queries may run on the main thread. A version change without a migration drops
                // and recreates the tables, which loses the cached listings.
                val instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "church-listing-db")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
                INSTANCE = instance
                instance
            }
        }
    }

    abstract fun listingDao(): ListingDao
}
