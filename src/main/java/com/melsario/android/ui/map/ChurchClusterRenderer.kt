/*
 * Draws each clustered listing marker with its own icon, picked by the item's iconType through
 * MapUtils, and leaves cluster drawing to DefaultClusterRenderer.
 */
package com.melsario.android.ui.map

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class ChurchClusterRenderer(
    context: Context?, map: GoogleMap?,
    clusterManager: ClusterManager<ChurchItem>?
) : DefaultClusterRenderer<ChurchItem>(context, map, clusterManager) {

    override fun onClusterItemRendered(clusterItem: ChurchItem, marker: Marker) {
        // The icon is set on the marker before the base class handles the rendered marker.
        marker.setIcon(MapUtils.getResourceIcon(clusterItem.iconType))
        super.onClusterItemRendered(clusterItem, marker)
    }
}
