package com.melsario.android.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melsario.android.models.churchlisting.ChurchListing

@Dao
interface ListingDao {
    // Insert a list of church listing entries
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllRecords(records: List<ChurchListing>)

    // Query all records
    @Query("SELECT * FROM church_listings ORDER BY slug")
    fun getAll(): List<ChurchListing>

    // Query a number of records matching the query criteria
    @Query("SELECT * FROM church_listings where slug LIKE :filter ORDER BY slug")
    fun findAllRecordsWithFilter(filter: String): List<ChurchListing>

    // Query the records with the corresponding ids
    @Query("SELECT * FROM church_listings WHERE id " + "IN(:ids)")
    fun loadAllByIds(ids: IntArray): List<ChurchListing>
}
