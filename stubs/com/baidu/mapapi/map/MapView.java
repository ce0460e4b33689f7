// Stand-in for the Baidu Map SDK: a plain FrameLayout that draws the map's polygons, markers, own location and info window on a blank ground.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        SDKInitializer.initialize(context);
        setWillNotDraw(false);
        map = new BaiduMap(this, options == null ? null : options.mapStatus);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, (BaiduMapOptions) null);
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public static void setCustomMapStylePath(String path) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the overlays here, and the map stays usable afterwards; the SDK view also
     * releases its map engine.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        map.onTouch(e);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF3F1EC);
        Projection p = map.getProjection();
        for (Overlay o : map.overlays) {
            if (!o.visible) continue;
            if (o.options instanceof PolygonOptions) {
                PolygonOptions po = (PolygonOptions) o.options;
                Path path = new Path();
                for (LatLng ll : po.getPoints()) {
                    Point pt = p.toScreenLocation(ll);
                    if (path.isEmpty()) path.moveTo(pt.x, pt.y);
                    else path.lineTo(pt.x, pt.y);
                }
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(po.fillColor);
                canvas.drawPath(path, paint);
                if (po.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(po.stroke.strokeWidth);
                    paint.setColor(po.stroke.color);
                    canvas.drawPath(path, paint);
                }
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                drawIcon(canvas, p, m.position, m.icon);
            }
        }
        // Drawn only when the configuration has a custom marker, with no accuracy circle or
        // heading; the SDK shows its default icon when customMarker is null.
        if (map.myLocationEnabled && map.myLocationData != null && map.myLocationConfiguration != null) {
            drawIcon(canvas, p, new LatLng(map.myLocationData.latitude, map.myLocationData.longitude), map.myLocationConfiguration.customMarker);
        }
        InfoWindow w = map.infoWindow;
        if (w != null && w.position != null) {
            View v = w.view;
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            v.measure(spec, spec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            Point pt = p.toScreenLocation(w.position);
            canvas.save();
            canvas.translate(pt.x - v.getMeasuredWidth() / 2f, pt.y + w.yOffset - v.getMeasuredHeight());
            v.draw(canvas);
            canvas.restore();
        }
    }

    private void drawIcon(Canvas canvas, Projection p, LatLng at, BitmapDescriptor icon) {
        if (at == null || icon == null || icon.getBitmap().isRecycled()) return;
        Point pt = p.toScreenLocation(at);
        canvas.drawBitmap(icon.getBitmap(), pt.x - icon.getBitmap().getWidth() / 2f, pt.y - icon.getBitmap().getHeight(), null);
    }
}
