// Stand-in for the Google Maps Android SDK class Marker (no Google Play services here): a marker's
// state; the GoogleMap that made it draws it, and is told of every change through changed().
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class Marker {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible = true;

    protected Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        changed();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public abstract void remove();

    public abstract void showInfoWindow();

    public abstract boolean isInfoWindowShown();

    /** Called after every change, so the map can redraw this marker. */
    protected abstract void changed();

    protected boolean visible() {
        return visible;
    }

    /** The icon decoded with the map's context, or null for the default marker image. */
    protected Bitmap icon(Context context) {
        return icon == null ? null : icon.bitmap(context);
    }
}
