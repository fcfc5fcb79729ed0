// Stand-in for the Google Maps Android SDK interface OnMapReadyCallback (no Google Play services
// here): SupportMapFragment.getMapAsync hands the fragment's GoogleMap to it once the map view exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
