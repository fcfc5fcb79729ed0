/*
 * A map cluster item that holds a listing's position, title and snippet for ClusterManager. It
 * also carries the listing itself and its icon type, which the cluster renderer reads.
 */
package com.melsario.android.ui.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.models.map.IconType

class ChurchItem(
    private val position: LatLng,
    private val title: String,
    private val snippet: String,
    val churchListing: ChurchListing,
    val iconType: IconType
) : ClusterItem {
    override fun getPosition(): LatLng {
        return position
    }

    override fun getTitle(): String {
        return title
    }

    override fun getSnippet(): String {
        return snippet
    }
}
