// Stand-in for the Google Maps Android SDK class LatLngBounds (no Google Play services here): a
// latitude range and an eastward longitude range from west to east, which may cross 180 degrees.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    private final LatLng southwest;
    private final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Accepts south above north, unlike the SDK, which throws IllegalArgumentException then.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && spans(southwest.longitude, northeast.longitude, point.longitude);
    }

    /** True when longitude lies on the eastward way from west to east. */
    private static boolean spans(double west, double east, double longitude) {
        return west <= east ? west <= longitude && longitude <= east : longitude >= west || longitude <= east;
    }

    /** Degrees travelled eastward from one longitude to another, 0 up to 360. */
    private static double eastward(double from, double to) {
        return ((to - from) % 360 + 360) % 360;
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        /** Grows the bounds to hold point, on whichever side needs fewer degrees. */
        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(west)) {
                west = longitude;
                east = longitude;
            } else if (!spans(west, east, longitude)) {
                if (eastward(longitude, west) < eastward(east, longitude)) {
                    west = longitude;
                } else {
                    east = longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
