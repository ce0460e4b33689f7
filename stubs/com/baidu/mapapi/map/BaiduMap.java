// Stand-in for the Baidu Map SDK: keeps overlays, map status, own-location layer and listeners; status changes notify the listener.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMarkerClickListener> markerClickListeners = new CopyOnWriteArrayList<>();
    private volatile MapStatus status;
    private float minZoom = 4, maxZoom = 21;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener touchListener;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;
    MyLocationData myLocationData;
    InfoWindow infoWindow;

    BaiduMap(MapView view, MapStatus status) {
        this.view = view;
        this.status = status != null ? status : new MapStatus.Builder().build();
    }

    void redraw() {
        view.postInvalidate();
    }

    private int width() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
    }

    private int height() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
    }

    /**
     * Taps only: unlike the SDK map, drags and pinches never move or zoom the map. An up event
     * goes to the topmost visible marker whose icon box, centred on the point and ending at it,
     * covers the touch; otherwise it goes to the map-click listener. onMapPoiClick is never
     * called.
     */
    void onTouch(MotionEvent e) {
        if (touchListener != null) touchListener.onTouch(e);
        if (e.getAction() != MotionEvent.ACTION_UP) return;
        Projection p = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.visible && ((Marker) o).icon != null && ((Marker) o).position != null) {
                Marker m = (Marker) o;
                Point pt = p.toScreenLocation(m.position);
                int w = m.icon.getBitmap().getWidth(), h = m.icon.getBitmap().getHeight();
                if (Math.abs(e.getX() - pt.x) <= w / 2f && e.getY() <= pt.y && e.getY() >= pt.y - h) {
                    for (OnMarkerClickListener l : markerClickListeners) {
                        if (l.onMarkerClick(m)) break;
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(p.fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public MapStatus getMapStatus() {
        MapStatus s = status;
        Projection p = new Projection(s, width(), height());
        LatLngBounds bound = new LatLngBounds.Builder().include(p.fromScreenLocation(new Point(0, 0)))
                .include(p.fromScreenLocation(new Point(width(), height()))).build();
        return new MapStatus(s.target, s.zoom, s.rotate, bound);
    }

    public Projection getProjection() {
        return new Projection(status, width(), height());
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, 3);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, 2);
    }

    /**
     * Jumps straight to the new status even when animating, then fires all four listener calls
     * back to back on a later main-loop turn; the SDK animates and reports changes while the
     * animation runs.
     */
    private void changeStatus(MapStatusUpdate update, final int reason) {
        status = update.applyTo(status, minZoom, maxZoom);
        redraw();
        main.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l != null) {
                    MapStatus s = getMapStatus();
                    l.onMapStatusChangeStart(s);
                    l.onMapStatusChangeStart(s, reason);
                    l.onMapStatusChange(s);
                    l.onMapStatusChangeFinish(s);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        o.options = options;
        o.map = this;
        overlays.add(o);
        redraw();
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        infoWindow = null;
        redraw();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        redraw();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        redraw();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    /**
     * Does nothing here, and MapView always draws the own-location icon above the overlays; in the
     * SDK this call sets whether that layer sits on top.
     */
    public void changeLocationLayerOrder(boolean onTop) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration config) {
        myLocationConfiguration = config;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }
}
