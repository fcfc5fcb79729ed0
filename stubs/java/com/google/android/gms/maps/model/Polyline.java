// Stand-in for the Google Maps Android SDK class Polyline (no Google Play services here): a line's
// points, colour, width and tag; the GoogleMap that made it draws it and is told of width changes.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public abstract class Polyline {
    protected final List<LatLng> points;
    protected final int color;
    protected final boolean clickable;
    private float width = 10f;
    private Object tag;

    protected Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        color = options.color;
        clickable = options.clickable;
    }

    /** Width in screen pixels. */
    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        changed();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Called after every change that shows, so the map can redraw this line. */
    protected abstract void changed();
}
