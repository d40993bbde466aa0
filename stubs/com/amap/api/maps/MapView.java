/*
 * Stand-in for AMap's map SDK view com.amap.api.maps.MapView.
 * The real map SDK is a map renderer that needs native device libraries, an API key and AMap's
 * tile servers, none of which can run here. This plain stand-in is an ordinary View: it draws no
 * map, only the markers of its AMap as dots with their titles, and a tap near a dot is reported
 * to the AMap's marker click listener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;

public class MapView extends View {

    private static final float DOT_RADIUS = 12f;
    private static final float TOUCH_RADIUS = 48f;

    private final AMap map = new AMap(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xE8));
        dotPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(28f);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.getMapScreenMarkers()) {
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            canvas.drawCircle(point.x, point.y, DOT_RADIUS, dotPaint);
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), point.x + DOT_RADIUS * 1.5f, point.y + DOT_RADIUS / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Marker nearest = null;
            double nearestDistance = TOUCH_RADIUS;
            for (Marker marker : map.getMapScreenMarkers()) {
                Point point = map.getProjection().toScreenLocation(marker.getPosition());
                double distance = Math.hypot(point.x - event.getX(), point.y - event.getY());
                if (distance <= nearestDistance) {
                    nearest = marker;
                    nearestDistance = distance;
                }
            }
            AMap.OnMarkerClickListener listener = map.getOnMarkerClickListener();
            if (nearest != null && listener != null) {
                listener.onMarkerClick(nearest);
            }
        }
        return true;
    }
}
