// Stand-in for the Google Maps Android SDK class Projection (no Google Play services here): a
// snapshot of the camera and the map view's size, mapping positions to the view's pixels by
// Web-Mercator (a world 256 dp wide at zoom 0, doubling per zoom level, centred on the camera).
// Snapshots are safe to read off the main thread, as DefaultClusterRenderer does.
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final LatLng target;
    private final int width;
    private final int height;
    private final double world;

    Projection(CameraPosition camera, int width, int height, float density) {
        target = camera.target;
        this.width = width;
        this.height = height;
        world = 256 * density * Math.pow(2, camera.zoom);
    }

    /** The bounds the view shows; all longitudes once the view is wider than the world. */
    public VisibleRegion getVisibleRegion() {
        double centreY = y(target.latitude);
        double north = latitude(centreY - height / 2.0 / world);
        double south = latitude(centreY + height / 2.0 / world);
        double half = width / 2.0 / world * 360;
        double west = half >= 180 ? -180 : wrap(target.longitude - half);
        double east = half >= 180 ? 180 : wrap(target.longitude + half);
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    /** The view pixel of position, taking the copy of the world whose x is nearest nearX. */
    PointF point(LatLng position, float nearX) {
        double x = width / 2.0 + (position.longitude - target.longitude) / 360 * world;
        x += Math.rint((nearX - x) / world) * world;
        double y = height / 2.0 + (y(position.latitude) - y(target.latitude)) * world;
        return new PointF((float) x, (float) y);
    }

    /** Mercator y of a latitude: 0 at the world's north edge, 1 at its south edge. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double y) {
        double clamped = Math.max(0, Math.min(1, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clamped))));
    }

    private static double wrap(double longitude) {
        return ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
