// Stand-in for the Google Maps Android SDK class VisibleRegion (no Google Play services here):
// the part of the world a Projection's view shows, as bounds.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    /**
     * The SDK's constructor also takes the four corner points; this stub takes only the bounds.
     */
    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
