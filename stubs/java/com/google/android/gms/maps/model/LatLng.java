// Stand-in for the Google Maps Android SDK class LatLng (no Google Play services here): an
// immutable latitude/longitude pair in degrees, equal to any other with the same values.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // The SDK clamps latitude and wraps longitude; this stub stores both as given.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LatLng)) {
            return false;
        }
        LatLng that = (LatLng) other;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(that.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(that.longitude);
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }
}
