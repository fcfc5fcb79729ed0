// Stand-in for the Google Maps Android SDK class GoogleMap (no Google Play services here): a plain
// map renderer. It keeps the camera, markers, polylines, UI settings and listeners; its view (the
// map fragment's view) shows every marker, the open info window and every polyline as child views
// placed by Projection around the camera, so a tap on them reaches the listeners; and it tells the
// camera-idle listener, on the main looper, when the camera or the view size has changed.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    /** The map's view: markers at Z 1 above polylines, the info window at Z 2 above both. */
    final FrameLayout mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdleListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;
    private View infoWindow;
    private MapMarker infoWindowMarker;
    private final Runnable cameraIdle = () -> {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    };

    GoogleMap(Context context) {
        mapView = new MapView(context);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
        if (width == 0 || height == 0) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return new Projection(camera, width, height, metrics.density);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        mapView.requestLayout();
        postCameraIdle();
    }

    /** Moves at once: the camera ends where the animation would end. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position");
        }
        MapMarker marker = new MapMarker(options);
        mapView.addView(marker.view, wrapContent());
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        MapPolyline polyline = new MapPolyline(options);
        mapView.addView(polyline.view);
        return polyline;
    }

    /** Removes every marker, polyline and the info window. */
    public void clear() {
        hideInfoWindow();
        mapView.removeAllViews();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** No marker here can be dragged (MarkerOptions offers no draggable), so there is no drag to report. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    private void postCameraIdle() {
        handler.removeCallbacks(cameraIdle);
        handler.post(cameraIdle);
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    /** A tap on a marker: the listener first; unless it consumed the tap, open the window and centre on it. */
    private void clickMarker(MapMarker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        marker.showInfoWindow();
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    private static FrameLayout.LayoutParams wrapContent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return Math.round(value * mapView.getResources().getDisplayMetrics().density);
    }

    private final class MapView extends FrameLayout {
        MapView(Context context) {
            super(context);
            setBackgroundColor(0xffe8e6e1);
            // A tap on the bare map closes the info window.
            setOnClickListener(view -> hideInfoWindow());
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            postCameraIdle();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            Projection projection = getProjection();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == infoWindow) {
                    continue;
                }
                if (child.getTag() instanceof Marker) {
                    // The icon's bottom centre sits on the marker's position.
                    PointF point = projection.point(((Marker) child.getTag()).getPosition(), getWidth() / 2f);
                    int x = Math.round(point.x - child.getMeasuredWidth() / 2f);
                    int y = Math.round(point.y) - child.getMeasuredHeight();
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                } else {
                    child.layout(0, 0, getWidth(), getHeight());
                    child.invalidate();
                }
            }
            if (infoWindow != null) {
                View anchor = infoWindowMarker.view;
                int x = (anchor.getLeft() + anchor.getRight() - infoWindow.getMeasuredWidth()) / 2;
                infoWindow.layout(x, anchor.getTop() - infoWindow.getMeasuredHeight(),
                        x + infoWindow.getMeasuredWidth(), anchor.getTop());
            }
        }
    }

    /** A marker drawn as an ImageView of its icon; tag = the marker, content description = its title. */
    private final class MapMarker extends Marker {
        final ImageView view;
        private boolean drawn;
        private Bitmap drawnIcon;

        MapMarker(MarkerOptions options) {
            super(options);
            view = new ImageView(mapView.getContext());
            view.setTag(this);
            view.setZ(1);
            view.setOnClickListener(v -> clickMarker(this));
            changed();
        }

        @Override
        protected void changed() {
            Bitmap icon = icon(view.getContext());
            // Only a new image is set again, so a moving marker is just laid out again.
            if (!drawn || icon != drawnIcon) {
                drawn = true;
                drawnIcon = icon;
                view.setImageDrawable(icon != null ? new BitmapDrawable(view.getResources(), icon) : defaultPin());
            }
            view.setContentDescription(getTitle());
            view.setVisibility(visible() ? View.VISIBLE : View.GONE);
            if (!visible() && isInfoWindowShown()) {
                hideInfoWindow();
            }
            mapView.requestLayout();
        }

        /** The default marker image: a red dot 20 dp wide. */
        private ShapeDrawable defaultPin() {
            ShapeDrawable pin = new ShapeDrawable(new OvalShape());
            pin.getPaint().setColor(0xffea4335);
            pin.setIntrinsicWidth(dp(20));
            pin.setIntrinsicHeight(dp(20));
            return pin;
        }

        @Override
        public void remove() {
            if (isInfoWindowShown()) {
                hideInfoWindow();
            }
            mapView.removeView(view);
        }

        @Override
        public boolean isInfoWindowShown() {
            return infoWindowMarker == this;
        }

        /**
         * Opens (or rebuilds) this marker's info window, closing any other: the adapter's window as
         * it is, else its contents in a white frame, else the title and snippet in a white frame.
         */
        @Override
        public void showInfoWindow() {
            if (view.getParent() == null || !visible()) {
                return;
            }
            hideInfoWindow();
            // The window takes every tap itself, as the real map's window (a picture) does.
            FrameLayout window = new FrameLayout(mapView.getContext()) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent event) {
                    return true;
                }
            };
            View content = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(this);
            if (content == null) {
                content = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(this);
                if (content == null) {
                    content = defaultContents();
                }
                if (content == null) {
                    return;
                }
                window.setBackgroundColor(Color.WHITE);
                window.setPadding(dp(8), dp(8), dp(8), dp(8));
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            window.addView(content, wrapContent());
            window.setTag(this);
            window.setContentDescription("info window");
            window.setZ(2);
            window.setOnClickListener(v -> {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(this);
                }
            });
            window.setOnLongClickListener(v -> {
                if (infoWindowLongClickListener != null) {
                    infoWindowLongClickListener.onInfoWindowLongClick(this);
                }
                return infoWindowLongClickListener != null;
            });
            infoWindow = window;
            infoWindowMarker = this;
            mapView.addView(window, wrapContent());
        }

        /** Title (bold) over snippet; none when the marker has neither. */
        private View defaultContents() {
            if (getTitle() == null && getSnippet() == null) {
                return null;
            }
            LinearLayout contents = new LinearLayout(mapView.getContext());
            contents.setOrientation(LinearLayout.VERTICAL);
            addLine(contents, getTitle(), Color.BLACK, Typeface.DEFAULT_BOLD);
            addLine(contents, getSnippet(), Color.DKGRAY, Typeface.DEFAULT);
            return contents;
        }

        private void addLine(LinearLayout contents, String text, int color, Typeface typeface) {
            if (text != null) {
                TextView line = new TextView(mapView.getContext());
                line.setText(text);
                line.setTextColor(color);
                line.setTypeface(typeface);
                contents.addView(line);
            }
        }
    }

    /** A polyline drawn by a map-sized View; tag = the polyline, which it takes taps near its path. */
    private final class MapPolyline extends Polyline {
        final View view;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapPolyline(PolylineOptions options) {
            super(options);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            view = new View(mapView.getContext()) {
                @Override
                protected void onDraw(Canvas canvas) {
                    drawLine(canvas);
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    return (event.getActionMasked() != MotionEvent.ACTION_DOWN || isNear(event.getX(), event.getY()))
                            && super.onTouchEvent(event);
                }
            };
            view.setTag(this);
            if (clickable) {
                view.setOnClickListener(v -> {
                    if (polylineClickListener != null) {
                        polylineClickListener.onPolylineClick(this);
                    }
                });
            }
        }

        @Override
        protected void changed() {
            view.invalidate();
        }

        /** The points in view pixels, each on the copy of the world nearest the one before. */
        private float[] pixels() {
            Projection projection = getProjection();
            float[] xy = new float[points.size() * 2];
            float x = mapView.getWidth() / 2f;
            for (int i = 0; i < points.size(); i++) {
                PointF point = projection.point(points.get(i), x);
                x = point.x;
                xy[2 * i] = point.x;
                xy[2 * i + 1] = point.y;
            }
            return xy;
        }

        private void drawLine(Canvas canvas) {
            float[] xy = pixels();
            if (xy.length == 0) {
                return;
            }
            Path path = new Path();
            path.moveTo(xy[0], xy[1]);
            for (int i = 2; i < xy.length; i += 2) {
                path.lineTo(xy[i], xy[i + 1]);
            }
            paint.setStrokeWidth(getWidth());
            canvas.drawPath(path, paint);
        }

        /** Whether (x, y) lies within half the line's width (at least 12 dp) of its path. */
        private boolean isNear(float x, float y) {
            float[] xy = pixels();
            double reach = Math.max(getWidth(), dp(24)) / 2.0;
            for (int i = 0; i + 1 < xy.length; i += 2) {
                int j = Math.min(i + 2, xy.length - 2);
                double dx = xy[j] - xy[i];
                double dy = xy[j + 1] - xy[i + 1];
                double lengthSquared = dx * dx + dy * dy;
                double t = lengthSquared == 0 ? 0
                        : Math.max(0, Math.min(1, ((x - xy[i]) * dx + (y - xy[i + 1]) * dy) / lengthSquared));
                if (Math.hypot(xy[i] + t * dx - x, xy[i + 1] + t * dy - y) <= reach) {
                    return true;
                }
            }
            return false;
        }
    }
}
