// Stand-in for play-services-location's LocationServices (the fused location provider needs Google
// Play services on a device): hands out a client backed by Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    private LocationServices() {}

    /**
     * There is no Context overload here, unlike the real class.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
