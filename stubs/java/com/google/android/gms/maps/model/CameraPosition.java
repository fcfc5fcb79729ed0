// Stand-in for the Google Maps Android SDK class CameraPosition (no Google Play services here):
// where a map's camera looks, its target and zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
