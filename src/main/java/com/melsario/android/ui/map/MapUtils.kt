/*
 * Chooses map pin artwork for church listings in two steps: getIconType reads a listing's filter
 * values and picks one IconType, and getResourceIcon turns an IconType into a bitmap descriptor
 * built from a drawable resource. The type returned by the first is the input of the second, so a
 * listing's filters decide which pin image is used.
 */
package com.melsario.android.ui.map

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.melsario.android.R
import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.models.map.IconType

object MapUtils {
    fun getIconType(churchListing: ChurchListing): IconType {
        // Branches are tested top to bottom and the first hit wins, so a listing whose filters
        // hold both the church and magazine values gets CHURCH; a listing with no matching value,
        // including an empty filter list, gets GENERIC.
        return when {
            churchListing.filters.contains(ItemFilter.CHURCH.value) -> IconType.CHURCH
            churchListing.filters.contains(ItemFilter.BIBLE_MISSION.value) -> IconType.MISSION_OFFICE
            churchListing.filters.contains(ItemFilter.RADIO_STATION.value) -> IconType.RADIO_STATION
            churchListing.filters.contains(ItemFilter.REHABILITATION_CENTER.value) -> IconType.REHABILITATION_CENTER
            churchListing.filters.contains(ItemFilter.TV_STATION.value) -> IconType.TV_STATION
            churchListing.filters.contains(ItemFilter.CHRISTIAN_ACADEMY.value) -> IconType.ACADEMY
            churchListing.filters.contains(ItemFilter.NEWSPAPER.value) -> IconType.NEWSPAPER
            churchListing.filters.contains(ItemFilter.MAGAZINE.value) -> IconType.MAGAZINE
            else -> IconType.GENERIC
        }
    }

    fun getResourceIcon(iconType: IconType): BitmapDescriptor? {
        // Each named IconType has its own drawable; GENERIC and any other value fall through to
        // the default pin, so every branch returns a descriptor.
        return when (iconType) {
            IconType.CHURCH -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_churches)
            IconType.MAGAZINE -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_magazine)
            IconType.TV_STATION -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_tv)
            IconType.RADIO_STATION -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_radio)
            IconType.REHABILITATION_CENTER -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_rehab_center)
            IconType.ACADEMY -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_academy)
            IconType.MISSION_OFFICE -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_missionary_offices)
            IconType.NEWSPAPER -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_newspaper)
            else -> BitmapDescriptorFactory.fromResource(R.drawable.map_pin_default)
        }
    }
}
