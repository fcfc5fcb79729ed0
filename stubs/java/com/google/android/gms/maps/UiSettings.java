// Stand-in for the Google Maps Android SDK class UiSettings (no Google Play services here): holds
// the map's UI switches. This renderer draws no map toolbar, so the toolbar switch is only kept.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
