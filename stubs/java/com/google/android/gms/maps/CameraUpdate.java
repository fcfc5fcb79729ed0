// Stand-in for the Google Maps Android SDK class CameraUpdate (no Google Play services here): a
// camera change made by CameraUpdateFactory, a new target and/or a new zoom, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    /** A null target or a NaN zoom keeps the camera's own. */
    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * Bearing and tilt, which real camera updates can set, are not handled.
     */
    CameraPosition apply(CameraPosition camera) {
        return new CameraPosition(target != null ? target : camera.target,
                Float.isNaN(zoom) ? camera.zoom : Math.max(2f, Math.min(21f, zoom)));
    }
}
